/*
 * Checks EAN-13 encoding by BarcodeWriter, with and without the check digit, and UPC-E to UPC-A
 * expansion by CodeEncoder.
 */
package barcode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import app.codec.CodeEncoder;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;

import org.junit.Test;

public class BarcodeWriterTest {
    /**
     * Reads the first row of modules as 1s and 0s and trims the blank margin by cutting from the
     * first dark module to the last.
     */
    private static String modules(BitMatrix matrix) {
        StringBuilder row = new StringBuilder();
        for (int x = 0; x < matrix.getWidth(); x++) {
            row.append(matrix.get(x, 0) ? '1' : '0');
        }
        String s = row.toString();
        return s.substring(s.indexOf('1'), s.lastIndexOf('1') + 1);
    }

    @Test
    public void ean13GetsItsCheckDigitAndModulePattern() throws Exception {
        // 400638133393 takes check digit 1; first digit 4 sets the parity L G L L G G.
        String expected = "101"
                + "0001101" + "0100111" + "0101111" + "0111101" + "0001001" + "0110011"
                + "01010"
                + "1000010" + "1000010" + "1000010" + "1110100" + "1000010" + "1100110"
                + "101";
        assertEquals(expected, modules(BarcodeWriter.INSTANCE.encode("400638133393", BarcodeFormat.EAN_13, null)));
        assertEquals(expected, modules(BarcodeWriter.INSTANCE.encode("4006381333931", BarcodeFormat.EAN_13, null)));
        try {
            // A 13th digit that is not the right check digit is refused with
            // IllegalArgumentException.
            BarcodeWriter.INSTANCE.encode("4006381333932", BarcodeFormat.EAN_13, null);
            fail("a wrong check digit was encoded");
        } catch (IllegalArgumentException expectedFailure) {
        }
    }

    @Test
    public void upcEExpandsToUpcA() {
        // Example: 04252614 has system digit 0, digits 425261 and check 4; last digit 1 gives 0
        // 42100 00526 4.
        assertEquals("042100005264", CodeEncoder.encodeCode("04252614"));
        assertEquals("012345000065", CodeEncoder.encodeCode("01234565"));
    }
}
