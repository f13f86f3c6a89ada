// Stand-in for the maker's sticker library (libsticker): sticker categories from the content server as tabs, stickers in a grid.
package com.libsticker;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.AldaRen.PhotoCollage.PhotoFrames.AppConst;
import com.bazooka.firebasetrackerlib.FirebaseUtils;
import com.bazooka.firebasetrackerlib.RemoteConfigUtils;
import com.bazooka.networklibs.core.model.StickerCategory;
import com.bazooka.networklibs.core.network.NetResponse;
import com.bazooka.networklibs.core.network.NetworkCallback;
import com.bazooka.networklibs.core.network.NetworkError;
import com.bazooka.networklibs.core.network.RestClient;
import com.bumptech.glide.Glide;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.libsticker.enums.SortTabIcon;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import mylibsutil.myinterface.IDoBackGround;
import mylibsutil.util.L;
import mylibsutil.util.SharePrefUtils;
import mylibsutil.util.UtilLib;

public class StickerActivityLibSticker extends Activity {
    private static final String TAG = "StickerActivityLibSticker";
    private static final String PREF_CACHE = "LIB_STICKER_CACHE_JSON";
    private static final String PREF_RELOAD = "LIB_STICKER_RELOAD_COUNT";
    private final List<StickerCategory> mCategories = new ArrayList<>();
    private LinearLayout mTabs;
    private BaseAdapter mAdapter;
    private int mTab, mColor, mCell;
    private boolean mChecked, mBusy;
    private String mUrl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mUrl = getIntent().getStringExtra("BUNDLE_KEY_URL_STICKER");
        mTab = getIntent().getIntExtra("BUNDLE_KEY_STICKER_INDEX_PAGE", 0);
        mColor = Color.rgb(255, 64, 129);
        try {
            mColor = Color.parseColor(getIntent().getStringExtra("BUNDLE_KEY_COLOR_ITEMS"));
        } catch (RuntimeException ignored) {
        }
        mCell = getResources().getDisplayMetrics().widthPixels / 4;
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        TextView title = new TextView(this);
        title.setText("Stickers");
        title.setTextSize(18);
        title.setGravity(Gravity.CENTER);
        title.setPadding(24, 24, 24, 24);
        root.addView(title);
        HorizontalScrollView scroll = new HorizontalScrollView(this);
        mTabs = new LinearLayout(this);
        scroll.addView(mTabs);
        root.addView(scroll);
        GridView grid = new GridView(this);
        grid.setNumColumns(4);
        mAdapter = new BaseAdapter() {
            @Override
            public int getCount() {
                return mCategories.isEmpty() || mCategories.get(mTab).getStickers() == null ? 0 : mCategories.get(mTab).getStickers().size();
            }

            @Override
            public Object getItem(int i) {
                return mCategories.get(mTab).getStickers().get(i);
            }

            @Override
            public long getItemId(int i) {
                return i;
            }

            @Override
            public View getView(int i, View view, ViewGroup parent) {
                ImageView iv = view instanceof ImageView ? (ImageView) view : new ImageView(StickerActivityLibSticker.this);
                iv.setLayoutParams(new GridView.LayoutParams(mCell, mCell));
                iv.setPadding(8, 8, 8, 8);
                Glide.with(StickerActivityLibSticker.this).load(AppConst.getServerUrl() + getItem(i)).into(iv);
                return iv;
            }
        };
        grid.setAdapter(mAdapter);
        grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                pickSticker((String) mAdapter.getItem(position));
            }
        });
        root.addView(grid, new LinearLayout.LayoutParams(-1, 0, 1f));
        setContentView(root);
        loadList();
    }

    private void loadList() {
        final String cached = SharePrefUtils.getString(PREF_CACHE, "");
        if (!UtilLib.getInstance().haveNetworkConnection(this)) {
            Toast.makeText(this, "No network connection", Toast.LENGTH_SHORT).show();
            if (TextUtils.isEmpty(cached))
                finish();
            else
                showList(cached);
            return;
        }
        // The remote counter forces a reload when it differs from the one stored with the cached list.
        final String key = getIntent().getStringExtra("KEY_RELOAD");
        @SuppressWarnings("unchecked")
        HashMap<String, Object> defaults = (HashMap<String, Object>) getIntent().getSerializableExtra("DEFAULT_ID");
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!mChecked) {
                    mChecked = true;
                    decide(-1, cached);
                }
            }
        }, 5000);
        final FirebaseRemoteConfig frc = FirebaseUtils.getInstance(this).getRemoteConfig(false, defaults != null ? defaults : new HashMap<String, Object>());
        frc.fetch(RemoteConfigUtils.DEFAULT_CACHING_EXPIRED).addOnCompleteListener(this, new OnCompleteListener<Void>() {
            @Override
            public void onComplete(Task<Void> task) {
                if (mChecked)
                    return;
                mChecked = true;
                frc.activate();
                decide(task.isSuccessful() && key != null ? (int) frc.getLong(key) : -1, cached);
            }
        });
    }

    private void decide(int remote, String cached) {
        L.d(TAG, "RELOAD COUNTER remote " + remote + " cached " + SharePrefUtils.getInt(PREF_RELOAD, 1));
        if (TextUtils.isEmpty(cached) || (remote >= 0 && remote != SharePrefUtils.getInt(PREF_RELOAD, 1)))
            requestList(remote, cached);
        else
            showList(cached);
    }

    private void requestList(final int remote, final String cached) {
        RestClient.getInstance().getService().getListSticker(mUrl).enqueue(new NetworkCallback<NetResponse<List<StickerCategory>>>() {
            @Override
            public void onSuccess(final NetResponse<List<StickerCategory>> response) {
                List<StickerCategory> list = response == null ? null : response.getData();
                if (list == null || list.isEmpty()) {
                    onListFailed(cached);
                    return;
                }
                SharePrefUtils.putString(PREF_CACHE, new Gson().toJson(list));
                if (remote >= 0)
                    SharePrefUtils.putInt(PREF_RELOAD, remote);
                showList(list);
            }

            @Override
            public void onFailed(NetworkError error) {
                L.e(TAG, "LIST STICKER FAILED: " + error.getMessage());
                onListFailed(cached);
            }
        });
    }

    private void onListFailed(String cached) {
        if (TextUtils.isEmpty(cached)) {
            Toast.makeText(this, "Cannot load stickers, check the network connection", Toast.LENGTH_SHORT).show();
            finish();
        } else {
            showList(cached);
        }
    }

    private void showList(String json) {
        List<StickerCategory> list = null;
        try {
            list = new Gson().fromJson(json, new TypeToken<List<StickerCategory>>() {
            }.getType());
        } catch (RuntimeException e) {
            L.e(TAG, "BAD CACHE: " + e.getMessage());
        }
        showList(list != null ? list : new ArrayList<StickerCategory>());
    }

    private void showList(List<StickerCategory> list) {
        if (isFinishing())
            return;
        mCategories.clear();
        mCategories.addAll(list);
        SortTabIcon first = (SortTabIcon) getIntent().getSerializableExtra("BUNDLE_KEY_FIRST_TAB_NAME");
        if (getIntent().getBooleanExtra("IS_SORT_TAB", false) && first != null && first != SortTabIcon.NONE) {
            for (int i = 0; i < mCategories.size(); i++) {
                StickerCategory c = mCategories.get(i);
                if (first.name().equalsIgnoreCase(c.getName()) || (c.getFolder() != null && c.getFolder().toUpperCase().contains(first.name()))) {
                    mCategories.add(0, mCategories.remove(i));
                    break;
                }
            }
        }
        mTabs.removeAllViews();
        for (int i = 0; i < mCategories.size(); i++) {
            final int index = i;
            TextView tab = new TextView(this);
            tab.setText(mCategories.get(i).getName());
            tab.setPadding(32, 20, 32, 20);
            tab.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    selectTab(index);
                }
            });
            mTabs.addView(tab);
        }
        selectTab(Math.max(0, Math.min(mTab, mCategories.size() - 1)));
    }

    private void selectTab(int index) {
        mTab = index;
        SharePrefUtils.putInt("STICKER_INDEX_PAGE", index);
        for (int i = 0; i < mTabs.getChildCount(); i++) {
            mTabs.getChildAt(i).setBackgroundColor(i == index ? mColor : Color.TRANSPARENT);
            ((TextView) mTabs.getChildAt(i)).setTextColor(i == index ? Color.WHITE : Color.DKGRAY);
        }
        mAdapter.notifyDataSetChanged();
    }

    private void pickSticker(final String path) {
        // The server-relative path is kept, so the category folder (e.g. "Tattoo") stays in the file path.
        final File out = new File(new File(getFilesDir(), "stickers"), path.replace("..", "_"));
        if (out.length() > 0) {
            returnSticker(out);
            return;
        }
        if (!UtilLib.getInstance().haveNetworkConnection(this)) {
            Toast.makeText(this, "No network connection", Toast.LENGTH_SHORT).show();
            return;
        }
        if (mBusy)
            return;
        mBusy = true;
        final boolean[] ok = new boolean[1];
        UtilLib.getInstance().doBackGround(new IDoBackGround() {
            @Override
            public void onDoBackGround(boolean isCancelled) {
                ok[0] = download(AppConst.getServerUrl() + path, out);
            }

            @Override
            public void onCompleted() {
                mBusy = false;
                if (ok[0])
                    returnSticker(out);
                else
                    Toast.makeText(StickerActivityLibSticker.this, "Cannot download the sticker, check the network connection", Toast.LENGTH_SHORT).show();
            }
        });
    }

    private void returnSticker(File file) {
        Intent data = new Intent();
        data.putExtra("BUNDLE_KEY_STICKER_PATH", file.getAbsolutePath());
        setResult(RESULT_OK, data);
        finish();
    }

    private static boolean download(String url, File out) {
        File tmp = new File(out.getPath() + ".part");
        HttpURLConnection c = null;
        try {
            out.getParentFile().mkdirs();
            c = (HttpURLConnection) new URL(url.replace(" ", "%20")).openConnection();
            c.setConnectTimeout(15000);
            c.setReadTimeout(30000);
            if (c.getResponseCode() != HttpURLConnection.HTTP_OK)
                return false;
            InputStream in = c.getInputStream();
            OutputStream os = new FileOutputStream(tmp);
            byte[] buf = new byte[8192];
            int n;
            while ((n = in.read(buf)) > 0)
                os.write(buf, 0, n);
            os.close();
            in.close();
            return tmp.length() > 0 && tmp.renameTo(out);
        } catch (IOException e) {
            L.e(TAG, "DOWNLOAD FAILED " + url + ": " + e.getMessage());
            tmp.delete();
            return false;
        } finally {
            if (c != null)
                c.disconnect();
        }
    }
}
