// Stand-in for GuideView's Component (com.blog.www.guideview): not served by Maven Central.
package com.blog.www.guideview;

import android.view.LayoutInflater;
import android.view.View;

/**
 * A view shown on a guide overlay beside the highlighted target.
 */
public interface Component
{
    View getView(LayoutInflater inflater);

    int getAnchor();

    int getFitPosition();

    int getXOffset();

    int getYOffset();
}
