/*
 * Turns a byte count into a short size string by dividing by 1024 until the value falls below
 * 1024, stopping at T.
 */
package com.torvaro.util;

public class FileUtil {
	/**
	 * 转换文件大小
	 */
	public static String formatFileSize(long fileS) {
		String fileSizeString = "";
		// Zero and negative counts both give "0K".
		if (fileS > 0) {
			double doubleFlag1 = (double)fileS/1024;
			// Only counts from 1 to 1023 land here, printed as a whole number: 500 gives
			// "500Byte".
			if(doubleFlag1 < 1 && doubleFlag1 > 0){
				fileSizeString = fileS + "Byte";
			}else {
				double doubleFlag2 = doubleFlag1/1024;
				if(doubleFlag2 < 1) {
					// For example, 1536 bytes gives 1536/1024 = 1.5, whose next division is under
					// 1, so the result is "1.50K". String.format uses the default locale, so the
					// decimal mark can differ.
					fileSizeString = String.format("%.2f",doubleFlag1);
					fileSizeString += "K";
				} else {
					double doubleFlag3 = doubleFlag2/1024;
					if(doubleFlag3 < 1) {
						fileSizeString = String.format("%.2f",doubleFlag2);
						fileSizeString += "M";
					} else {
						double doubleFlag4 = doubleFlag3/1024;
						if(doubleFlag4 < 1) {
							fileSizeString = String.format("%.2f",doubleFlag3);
							fileSizeString += "G";
						} else {
							fileSizeString = String.format("%.2f",doubleFlag4);
							fileSizeString += "T";
						}
					}
				}
			}

		} else {
			fileSizeString = "0K";
		}
		return fileSizeString;
	}

}
