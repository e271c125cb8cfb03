package barcode;

import com.google.zxing.BarcodeFormat;

import java.util.EnumMap;

/**
 * Encodes contents as a barcode matrix in the given format, with optional hints.
 */
public interface BarcodeEncoder {
    matrix.BarcodeMatrix encode(String contents, BarcodeFormat format, EnumMap hints);
}
