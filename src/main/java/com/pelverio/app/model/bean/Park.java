package com.pelverio.app.model.bean;

/**
 * A parking place on the map (the maps hold the field, nothing reads it yet).
 */
public class Park
{
}
