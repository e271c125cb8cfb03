/*
 * Holds the shared state of one Data Matrix encode pass. Encodation modes read the message at
 * position while hasMoreCharacters holds, append codewords, and call updateSymbolInfo so the
 * chosen symbol stays large enough.
 */
package datamatrix;

import com.google.zxing.datamatrix.encoder.SymbolInfo;

/** The message being encoded, the position in it, the codewords written and the symbol chosen. */
public final class EncodingState {
    public final String message;
    public int position;
    public int nextMode = -1;
    public SymbolInfo symbolInfo;
    private final StringBuilder codewords;

    public EncodingState(String message) {
        this.message = message;
        this.codewords = new StringBuilder(message.length());
    }

    /**
     * Callers check hasMoreCharacters first, because charAt throws past the end.
     */
    public char currentChar() {
        return message.charAt(position);
    }

    public boolean hasMoreCharacters() {
        return position < message.length();
    }

    public int codewordCount() {
        return codewords.length();
    }

    public void writeCodeword(char codeword) {
        codewords.append(codeword);
    }

    public String codewords() {
        return codewords.toString();
    }

    public void updateSymbolInfo(int length) {
        // A new lookup happens only when no symbol is chosen yet or length exceeds its data
        // capacity, so a symbol that still fits is kept.
        if (symbolInfo == null || length > symbolInfo.getDataCapacity()) {
            symbolInfo = SymbolInfo.lookup(length);
        }
    }
}
