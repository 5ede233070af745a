// Stand-in for yancy ImageSelector's picker screen (com.yancy.imageselector): not served by Maven Central.
package com.yancy.imageselector;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Lists the picture files in the device's Pictures and DCIM folders and in the configured folder,
 * newest first; a tap returns that file's path under "select_result" with RESULT_OK.
 */
public class ImageSelectorActivity extends Activity
{
    static final String EXTRA_CONFIG = "config";
    public static final String EXTRA_RESULT = "select_result";

    private ImageConfig config;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        config = (ImageConfig) getIntent().getSerializableExtra(EXTRA_CONFIG);
        if (Build.VERSION.SDK_INT >= 21)
        {
            getWindow().setStatusBarColor(config.steepToolBarColor);
        }
        int size = (int) (64 * getResources().getDisplayMetrics().density);
        TextView title = new TextView(this);
        title.setText("Pictures");
        title.setTextSize(18);
        title.setPadding(size / 4, size / 4, size / 4, size / 4);
        title.setBackgroundColor(config.titleBgColor);
        title.setTextColor(config.titleTextColor);

        final List<File> images = new ArrayList<>();
        // Pictures are found by walking these folders on disk, not through Android's media store
        // as the library's picker does.
        collect(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), images);
        collect(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), images);
        if (config.filePath != null)
        {
            collect(new File(Environment.getExternalStorageDirectory(), config.filePath), images);
        }
        Collections.sort(images, new Comparator<File>()
        {
            @Override
            public int compare(File a, File b)
            {
                return Long.compare(b.lastModified(), a.lastModified());
            }
        });

        ListView list = new ListView(this);
        list.setAdapter(new ArrayAdapter<File>(this, 0, images)
        {
            @Override
            public View getView(int position, View convertView, ViewGroup parent)
            {
                LinearLayout row = new LinearLayout(getContext());
                ImageView thumb = new ImageView(getContext());
                thumb.setScaleType(ImageView.ScaleType.CENTER_CROP);
                row.addView(thumb, size, size);
                TextView name = new TextView(getContext());
                name.setText(getItem(position).getName());
                name.setPadding(size / 4, 0, 0, 0);
                row.addView(name);
                config.imageLoader.displayImage(getContext(), getItem(position).getPath(), thumb);
                return row;
            }
        });
        list.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id)
            {
                // A tap returns one path at once: the multi-select, crop and camera settings are
                // never read here, unlike the library's picker, which can gather several pictures
                // before its submit button, crop them and take photos.
                ArrayList<String> result = new ArrayList<>();
                result.add(images.get(position).getPath());
                setResult(RESULT_OK, new Intent().putStringArrayListExtra(EXTRA_RESULT, result));
                finish();
            }
        });

        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        root.addView(title, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        root.addView(list, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        setContentView(root);
    }

    private static void collect(File dir, List<File> images)
    {
        File[] files = dir.listFiles();
        if (files == null)
        {
            return;
        }
        for (File file : files)
        {
            String name = file.getName().toLowerCase();
            if (file.isDirectory())
            {
                collect(file, images);
            }
            else if (name.endsWith(".jpg") || name.endsWith(".jpeg") || name.endsWith(".png")
                    || name.endsWith(".webp") || name.endsWith(".gif"))
            {
                images.add(file);
            }
        }
    }
}
