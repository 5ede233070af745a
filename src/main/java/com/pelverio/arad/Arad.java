package com.pelverio.arad;

import org.greenrobot.eventbus.EventBus;

/**
 * The app-wide handles AradApplication sets up in onCreate: the application, its one event bus,
 * its preferences and its object store.
 */
public class Arad
{
    public static AradApplication app;
    public static EventBus bus;
    public static AradPreferences preferences;
    public static AradDb db;
}
