// Stand-in for Netroid's ImageRequest (com.duowan.mobile.netroid): a GET whose result is the body
// decoded as a Bitmap, scaled down by powers of two to fit maxWidth x maxHeight (0: no limit).
package com.duowan.mobile.netroid.request;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.duowan.mobile.netroid.NetworkResponse;
import com.duowan.mobile.netroid.ParseError;
import com.duowan.mobile.netroid.Request;
import com.duowan.mobile.netroid.Response;

public class ImageRequest extends Request<Bitmap> {

    private final int maxWidth;
    private final int maxHeight;

    public ImageRequest(String url, int maxWidth, int maxHeight) {
        super(0, url, null);
        this.maxWidth = maxWidth;
        this.maxHeight = maxHeight;
    }

    @Override
    protected Response<Bitmap> parseNetworkResponse(NetworkResponse response) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeByteArray(response.data, 0, response.data.length, options);
        int sample = 1;
        // Only power-of-two sampling happens here, so an image 1000 px wide with maxWidth 300
        // stops at sample 2 and decodes 500 px wide; Netroid's ImageRequest, like Volley's, then
        // scales it to 300.
        while ((maxWidth > 0 && options.outWidth / (sample * 2) >= maxWidth)
                || (maxHeight > 0 && options.outHeight / (sample * 2) >= maxHeight)) {
            sample *= 2;
        }
        options = new BitmapFactory.Options();
        options.inSampleSize = sample;
        Bitmap bitmap = BitmapFactory.decodeByteArray(response.data, 0, response.data.length, options);
        if (bitmap == null) {
            return Response.error(new ParseError(new IllegalArgumentException("not an image: " + getUrl())));
        }
        return Response.success(bitmap, response);
    }
}
