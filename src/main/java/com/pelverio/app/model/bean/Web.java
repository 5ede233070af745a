package com.pelverio.app.model.bean;

/**
 * The answer of misc/webpage (nothing reads it yet).
 */
public class Web
{
}
