/*
 * Keeps the user and version objects in one process-wide instance that is serialized to a file in
 * the app cache directory. On first use getInstance restores it from that file, or creates and
 * saves a fresh one. reset and both setters write the whole object back after each change.
 */
package com.pelverio.app.util;

import com.pelverio.app.model.bean.User;
import com.pelverio.app.model.bean.Version;
import com.pelverio.arad.Arad;
import com.pelverio.arad.utils.StreamUtil;

import java.io.Serializable;

public class AppHolder implements Serializable, Cloneable {

    public static final String TAG = "/SaveInstance";
    /**
     * The cache file was written with this ID, and Java deserialization rejects a stream whose ID
     * differs.
     */
    private static final long serialVersionUID = 1L;
    public User user = new User();
    public Version mVersion = new Version();
    private static AppHolder instance = null;

    private AppHolder() {

    }

    public static AppHolder getInstance() {
        if (AppHolder.instance == null) {
            Object obj = StreamUtil.restoreObject(Arad.app.getCacheDir().getAbsolutePath() + TAG);
            if (obj == null) {
                obj = new AppHolder();
                StreamUtil.saveObject(Arad.app.getCacheDir().getAbsolutePath() + TAG, obj);
            }
            AppHolder.instance = ((AppHolder) obj);
        }
        return AppHolder.instance;
    }

    private void save() {
        StreamUtil.saveObject(Arad.app.getCacheDir().getAbsolutePath() + TAG, this);
    }

    public void reset() {
        user = new User();
        mVersion = new Version();
        save();
    }
    public void setUser(User u){
        // Only the setters and reset persist the object, so direct writes to the public fields
        // stay in memory until one of them runs.
        this.user = u;
        save();
    }
    public void setVersion(Version version){
        this.mVersion = version;
        save();
    }

}
