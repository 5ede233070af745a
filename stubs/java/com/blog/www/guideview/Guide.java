// Stand-in for GuideView's Guide (com.blog.www.guideview): not served by Maven Central. The app only declares a field of it.
package com.blog.www.guideview;

/**
 * A guide overlay shown over an activity; the app holds one but never builds it.
 */
public class Guide
{
}
