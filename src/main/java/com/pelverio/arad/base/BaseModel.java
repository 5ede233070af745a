package com.pelverio.arad.base;

/**
 * Marks the data source a presenter reads from.
 */
public interface BaseModel
{
}
