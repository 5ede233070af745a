package com.pelverio.arad;

/**
 * What an AradApplication names its stores after: the preferences file and the database.
 */
public class AradApplicationConfig
{
    public String preferencesName = "arad_preferences";
    public String dbName = "arad.db";
}
