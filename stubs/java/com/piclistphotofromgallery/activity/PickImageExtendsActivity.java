// Stand-in for the maker's photo picker library (piclistphotofromgallery): a grid of the device's photos.
package com.piclistphotofromgallery.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import mylibsutil.myinterface.IDoBackGround;
import mylibsutil.util.L;
import mylibsutil.util.UtilLib;

public class PickImageExtendsActivity extends Activity {
    private static final String TAG = "PickImageExtendsActivity";
    private final List<File> mPhotos = new ArrayList<>();
    private final ArrayList<String> mSelected = new ArrayList<>();
    private int mMax, mMin, mAction;
    private int mCell;
    private TextView mTitle;
    private BaseAdapter mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mMax = getIntent().getIntExtra("KEY_LIMIT_MAX_IMAGE", 9);
        mMin = getIntent().getIntExtra("KEY_LIMIT_MIN_IMAGE", 1);
        mAction = getIntent().getIntExtra("KEY_ACTION", 0);
        mCell = getResources().getDisplayMetrics().widthPixels / 3;
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        mTitle = new TextView(this);
        mTitle.setTextSize(18);
        mTitle.setPadding(24, 24, 24, 24);
        root.addView(mTitle);
        GridView grid = new GridView(this);
        grid.setNumColumns(3);
        mAdapter = new BaseAdapter() {
            @Override
            public int getCount() {
                return mPhotos.size();
            }

            @Override
            public Object getItem(int i) {
                return mPhotos.get(i);
            }

            @Override
            public long getItemId(int i) {
                return i;
            }

            @Override
            public View getView(int i, View view, ViewGroup parent) {
                ImageView iv = view instanceof ImageView ? (ImageView) view : new ImageView(PickImageExtendsActivity.this);
                iv.setLayoutParams(new GridView.LayoutParams(mCell, mCell));
                iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
                boolean selected = mSelected.contains(mPhotos.get(i).getAbsolutePath());
                iv.setPadding(selected ? 12 : 2, selected ? 12 : 2, selected ? 12 : 2, selected ? 12 : 2);
                iv.setBackgroundColor(selected ? Color.rgb(255, 64, 129) : Color.WHITE);
                Glide.with(PickImageExtendsActivity.this).load(mPhotos.get(i)).override(mCell / 2).centerCrop().into(iv);
                return iv;
            }
        };
        grid.setAdapter(mAdapter);
        grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                onPhotoClick(mPhotos.get(position).getAbsolutePath());
            }
        });
        root.addView(grid, new LinearLayout.LayoutParams(-1, 0, 1f));
        Button done = new Button(this);
        done.setText("Done");
        done.setVisibility(mAction == 1 ? View.GONE : View.VISIBLE);
        done.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onDone();
            }
        });
        root.addView(done, new LinearLayout.LayoutParams(-1, -2));
        setContentView(root);
        updateTitle();
        loadPhotos();
        // Without the permission the scan may find nothing; it runs again once granted.
        if (Build.VERSION.SDK_INT >= 23 && checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED)
            requestPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, 1);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED)
            loadPhotos();
    }

    private void loadPhotos() {
        final List<File> found = new ArrayList<>();
        UtilLib.getInstance().doBackGround(new IDoBackGround() {
            @Override
            public void onDoBackGround(boolean isCancelled) {
                scan(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), found, 2);
                scan(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), found, 2);
                Collections.sort(found, new Comparator<File>() {
                    @Override
                    public int compare(File a, File b) {
                        return Long.compare(b.lastModified(), a.lastModified());
                    }
                });
            }

            @Override
            public void onCompleted() {
                mPhotos.clear();
                mPhotos.addAll(found);
                L.d(TAG, "PHOTOS FOUND: " + found.size());
                mAdapter.notifyDataSetChanged();
                updateTitle();
            }
        });
    }

    private static void scan(File dir, List<File> out, int depth) {
        File[] files = dir == null ? null : dir.listFiles();
        if (files == null)
            return;
        for (File f : files) {
            String name = f.getName().toLowerCase();
            if (f.isDirectory()) {
                if (depth > 1 && !name.startsWith("."))
                    scan(f, out, depth - 1);
            } else if (f.length() > 0 && (name.endsWith(".jpg") || name.endsWith(".jpeg") || name.endsWith(".png"))) {
                out.add(f);
            }
        }
    }

    private void onPhotoClick(String path) {
        if (mAction == 1) {
            Intent data = new Intent();
            data.putExtra("KEY_PATH_IMAGE_RESULT", path);
            setResult(RESULT_OK, data);
            finish();
            return;
        }
        if (mSelected.contains(path)) {
            mSelected.remove(path);
        } else if (mSelected.size() >= mMax) {
            Toast.makeText(this, "You can pick at most " + mMax + " photos", Toast.LENGTH_SHORT).show();
        } else {
            mSelected.add(path);
        }
        mAdapter.notifyDataSetChanged();
        updateTitle();
    }

    private void onDone() {
        if (mSelected.size() < mMin) {
            Toast.makeText(this, "Please pick at least " + mMin + (mMin == 1 ? " photo" : " photos"), Toast.LENGTH_SHORT).show();
            return;
        }
        Intent data = new Intent();
        data.putStringArrayListExtra("KEY_DATA_RESULT", new ArrayList<>(mSelected));
        setResult(RESULT_OK, data);
        finish();
    }

    private void updateTitle() {
        if (mPhotos.isEmpty())
            mTitle.setText("No photos found");
        else if (mAction == 1)
            mTitle.setText("Pick a photo");
        else
            mTitle.setText("Pick photos (" + mSelected.size() + "/" + mMax + ")");
        mTitle.setGravity(Gravity.CENTER);
    }
}
