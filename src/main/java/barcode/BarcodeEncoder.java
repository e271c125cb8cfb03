/*
 * Contract for turning text into a barcode bit matrix in a chosen format, with optional encode
 * hints.
 */
package barcode;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;

import java.util.EnumMap;

public interface BarcodeEncoder {
    BitMatrix encode(String contents, BarcodeFormat format, EnumMap hints) throws WriterException;
}
