// Stand-in for the maker's network library (networklibs): the content server's calls.
package com.bazooka.networklibs.core;

import com.bazooka.networklibs.core.model.Advertisement;
import com.bazooka.networklibs.core.model.Data;
import com.bazooka.networklibs.core.model.FontPack;
import com.bazooka.networklibs.core.model.StickerCategory;
import com.bazooka.networklibs.core.network.NetResponse;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;
import retrofit2.http.Url;

public interface ApiService {

    @GET("App/Advertisement/PhotoCollage_ALDAREN_NavigateAds.php")
    Call<NetResponse<Advertisement>> getNavigateAds(@Query("package") String packageName);

    /** A plain-text answer from a full URL. */
    @GET
    Call<String> getLocalISO(@Url String url);

    @GET
    Call<NetResponse<Data>> getListPhotoFrames(@Url String path, @Query("lang") String language);

    @GET
    Call<NetResponse<List<StickerCategory>>> getListSticker(@Url String path);

    @GET("App/PhotoEditor/Fonts/PhotoCollage_ALDAREN_Fonts.php")
    Call<NetResponse<List<FontPack>>> getListFonts();
}
