/*
 * Abstract base for decoders that read a BitArray. The static create method looks at the leading
 * bits and picks exactly one concrete subclass, or throws when no pattern fits. Each subclass then
 * implements decode over the shared information array and the PonDecoder reader built on it.
 */
package app.printer;

public abstract class BitStreamDecoder {
   final BitArray information;
   final PonDecoder reader;

   /**
    * The reader is built over the same BitArray that the information field holds.
    */
   BitStreamDecoder(BitArray information) {
      this.information = information;
      this.reader = new PonDecoder(information);
   }

   public abstract String decode() throws SingletonFragmentBase, NotFoundException;

   // picks the decoder from the leading encodation bits
   public static BitStreamDecoder create(BitArray information) {
      // Bit value 2 of the first word wins outright. When it is clear, a clear bit value 4 selects
      // TextReportBuilder. Only when bit value 4 is set are the longer reads below made.
      if ((information.bits[0] & 2) != 0) {
         return new GeneralFieldDecoder(information);
      } else if ((information.bits[0] & 4) == 0) {
         return new TextReportBuilder(information);
      } else {
         // The tests go from short reads to long ones: 4 bits from position 1, then 5 bits, then 7
         // bits. A match on a shorter read returns first, so a 4-bit value of 5 yields
         // ExtendedCodeMapper before the 5-bit read is made.
         switch (PonDecoder.readBits(information, 1, 4)) {
         case 4:
            return new FixedMarkerTranslator(information);
         case 5:
            return new ExtendedCodeMapper(information);
         }
         
         switch (PonDecoder.readBits(information, 1, 5)) {
         case 12:
            return new Decoder12(information);
         case 13:
            return new Decoder13(information);
         }
         
         // Even values pair with "310" and odd values with "320". The second argument steps
         // through 11, 13, 15 and 17, one step per pair, so 61 gives "320" with "15". Any other
         // 7-bit value throws.
         switch (PonDecoder.readBits(information, 1, 7)) {
         case 56:
            return new AiDecoderWithDate(information, "310", "11");
         case 57:
            return new AiDecoderWithDate(information, "320", "11");
         case 58:
            return new AiDecoderWithDate(information, "310", "13");
         case 59:
            return new AiDecoderWithDate(information, "320", "13");
         case 60:
            return new AiDecoderWithDate(information, "310", "15");
         case 61:
            return new AiDecoderWithDate(information, "320", "15");
         case 62:
            return new AiDecoderWithDate(information, "310", "17");
         case 63:
            return new AiDecoderWithDate(information, "320", "17");
         default:
            throw new IllegalStateException("unknown decoder: " + information);
         }
      }
   }
}
