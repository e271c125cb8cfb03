package datamatrix;

/** One Data Matrix encodation mode. */
public interface SymbolEncoder {
    void encode(EncodingState state);
}
