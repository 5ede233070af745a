package com.pelverio.arad.base;

/**
 * Marks a screen that a presenter drives.
 */
public interface BaseView
{
}
