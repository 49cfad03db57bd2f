package com.velvora.baselib.util;

import com.nostra13.universalimageloader.core.DisplayImageOptions;

/**
 * The name the pay dialog uses for {@link ImageUtils}.
 */
public class ImageUtil extends ImageUtils {

	public static DisplayImageOptions getImageloderOptions(int stubId) {
		return buildStubDisplayOptions(stubId);
	}
}
