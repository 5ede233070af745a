package com.pelverio.app.model.bean;

import java.io.Serializable;

/**
 * The newest Android version the server offers; it is saved with the app's state, so it is Serializable.
 */
public class Version implements Serializable
{
    private Android android;

    public Android getAndroid()
    {
        return android;
    }

    /**
     * Its number, notes, download link and whether the update is forced ("1").
     */
    public static class Android implements Serializable
    {
        private String version;
        private String desc;
        private String linkurl;
        private String forceupdate;

        public String getVersion()
        {
            return version;
        }

        public String getDesc()
        {
            return desc;
        }

        public String getLinkurl()
        {
            return linkurl;
        }

        public String getForceupdate()
        {
            return forceupdate;
        }
    }
}
