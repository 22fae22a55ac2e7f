/*
 * Holds one ImageOCRBeanData in a static field shared process-wide.
 */
package com.zenrora.app.holder;

import com.zenrora.zzb.net.entry.ImageOCRBeanData;

/** 用户照相识别结果
 */
public class OcrResultHolder {

	public static ImageOCRBeanData result;

}
