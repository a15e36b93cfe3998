/*
 * Implements arithmetic in binary Galois fields of size 16 to 4096, with one shared instance per
 * field. Each instance stores a reduction polynomial, a size and a generator base, and it builds
 * its exponent and log tables lazily. The first call to getZero, buildMonomial, log, inverse or
 * multiply builds the tables. After that, multiplication and inversion are table lookups, and
 * addition is XOR.
 */
package app.printer;

public final class GaloisField {

  public static final GaloisField FIELD_4096 = new GaloisField(0x1069, 4096, 1);
  public static final GaloisField FIELD_1024 = new GaloisField(0x409, 1024, 1);
  public static final GaloisField FIELD_64 = new GaloisField(0x43, 64, 1);
  public static final GaloisField FIELD_16 = new GaloisField(0x13, 16, 1);
  /**
   * The two 256-element fields use different reduction polynomials and generator bases, so their
   * tables differ.
   */
  public static final GaloisField FIELD_256 = new GaloisField(0x011D, 256, 0);
  public static final GaloisField FIELD_256_CODEWORD = new GaloisField(0x12D, 256, 1);
  
  // aliases
  public static final GaloisField FIELD_256_ALIAS = FIELD_256_CODEWORD;
  public static final GaloisField FIELD_64_ALIAS = FIELD_64;
  
  /**
   * Reduction polynomial, XORed in whenever doubling reaches size.
   */
  final int primitive;
  final int size;
  final int generatorBase; 
  /**
   * Stays false until initialize runs, and every table-reading method checks it first.
   */
  boolean initialized = false; 
  GaloisPolynomial zero;
  GaloisPolynomial one;

  int[] logTable;
  int[] expTable;

  private GaloisField(final int primitive, final int size, final int generatorBase) {
    this.primitive = primitive; 
    this.size = size;
    this.generatorBase = generatorBase;

    if (size <= 0) {
      this.initialize(); 
    }
  }
  
  final void initialize() {
    // build up base table
    expTable = new int[size];
    logTable = new int[size];
    int x = 1; 
    
    // Each step doubles x and reduces it on overflow. In FIELD_16 (0x13, 16), entries 0 to 3 are
    // 1, 2, 4 and 8; then x becomes 16, 16^0x13 = 3, and masking with 15 keeps 3 at entry 4.
    for (int i = 0; i < size; i++) {
      expTable[i] = x; 
      x <<= 1; // shift over
      if (x >= size) {
        x ^= primitive; 
        x &= (size - 1);
      }
    }
    // Stops at size-2, so every log lies in 0..size-2, which matches the size-1 modulus in
    // multiply.
    for (int i = 0; i < size - 1; i++) {
      logTable[expTable[i]] = i; 
    }
    
    // initialize common polynomials
    zero = new GaloisPolynomial(this, new int[] { 0 }); 
    one = new GaloisPolynomial(this, new int[] { 1 }); 
    initialized = true; 
  }
  
  final GaloisPolynomial getZero() { 
    if (!initialized) this.initialize(); 
    return zero; 
  }

  final GaloisPolynomial buildMonomial(final int degree, final int coefficient) {
    if (!initialized) this.initialize(); 
    if (degree < 0) {
      throw new IllegalArgumentException();
    } else if (coefficient == 0) {
      return zero;
    }
    // The array has degree+1 entries, with the coefficient at index 0 and zeros after it; degree 2
    // with coefficient 5 gives [5,0,0].
    final int[] coefficients = new int[degree + 1]; 
    coefficients[0] = coefficient; 
    return new GaloisPolynomial(this, coefficients); 
  }

  static int addOrSubtract(final int a, final int b) {
    return a ^ b; 
  }

  final int log(final int a) {
    if (!initialized) this.initialize(); 
    // Zero has no log, so it is rejected rather than read from logTable[0].
    if (a == 0) {
      throw new IllegalArgumentException();
    } else {
      return logTable[a]; 
    }
  }

  final int inverse(final int a) {
    if (!initialized) this.initialize(); 
    if (a == 0) throw new ArithmeticException();
    // The logs of a and its result sum to size-1, which is 0 modulo size-1; in GF(16), inverse(2)
    // reads expTable[16-1-1] = expTable[14].
    return expTable[size - logTable[a] - 1]; 
  }

  final int multiply(final int a, final int b) {
    if (!initialized) this.initialize(); 
    // Zero is handled first because it has no log entry.
    if (a == 0 || b == 0) { 
      return 0; 
    } else { 
      // Adds logs modulo size-1; in GF(16), multiply(2, 8) gives logs 1+3 = 4 and returns
      // expTable[4] = 3.
      return expTable[(logTable[a] + logTable[b]) % (size - 1)]; 
    }
  }
  
  @Override
  public final String toString() {
    // FIELD_16 prints as GF(0x13,16).
    return "GF(0x" + Integer.toHexString(primitive) + ',' + size + ')';
  }
  
}
