// Stand-in for the maker's network library (networklibs): a Retrofit callback split into success / failure.
package com.bazooka.networklibs.core.network;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public abstract class NetworkCallback<T> implements Callback<T> {

    public abstract void onSuccess(T body);

    public abstract void onFailed(NetworkError networkError);

    @Override
    public void onResponse(Call<T> call, Response<T> response) {
        if (response.isSuccessful() && response.body() != null) {
            onSuccess(response.body());
        } else {
            onFailed(new NetworkError(response.isSuccessful() ? "Empty body" : "HTTP " + response.code() + " " + response.message()));
        }
    }

    @Override
    public void onFailure(Call<T> call, Throwable t) {
        onFailed(new NetworkError(String.valueOf(t.getMessage() != null ? t.getMessage() : t)));
    }
}
