// Stand-in for the Shutterbug image loader, which no registry serves: Volley downloads and
// decodes each image and answers on the main thread.
package com.applidium.shutterbug.utils;

import android.content.Context;
import android.graphics.Bitmap;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageRequest;
import com.android.volley.toolbox.Volley;
import com.applidium.shutterbug.FetchableImageView;

/**
 * Shares one manager, rebuilt when the application context changes, that queues each download on
 * Volley unscaled in ARGB_8888; the image-view overload sets the bitmap on success and ignores
 * failure.
 */
public class ShutterbugManager {
    public interface ShutterbugManagerListener {
        void onImageSuccess(ShutterbugManager shutterbugManager, Bitmap bitmap, String url);

        void onImageFailure(ShutterbugManager shutterbugManager, String url);
    }

    private static ShutterbugManager sharedManager;

    private final Context context;
    private final RequestQueue queue;

    private ShutterbugManager(Context context) {
        this.context = context;
        queue = Volley.newRequestQueue(context);
    }

    public static ShutterbugManager getSharedImageManager(Context context) {
        Context application = context.getApplicationContext();
        if (sharedManager == null || sharedManager.context != application) {
            sharedManager = new ShutterbugManager(application);
        }
        return sharedManager;
    }

    public void download(final String url, final ShutterbugManagerListener listener) {
        queue.add(new ImageRequest(url, new Response.Listener<Bitmap>() {
            @Override
            public void onResponse(Bitmap bitmap) {
                listener.onImageSuccess(ShutterbugManager.this, bitmap, url);
            }
        }, 0, 0, Bitmap.Config.ARGB_8888, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                listener.onImageFailure(ShutterbugManager.this, url);
            }
        }));
    }

    public void download(String url, final FetchableImageView imageView) {
        download(url, new ShutterbugManagerListener() {
            @Override
            public void onImageSuccess(ShutterbugManager shutterbugManager, Bitmap bitmap, String url) {
                imageView.setImageBitmap(bitmap);
            }

            @Override
            public void onImageFailure(ShutterbugManager shutterbugManager, String url) {
            }
        });
    }
}
