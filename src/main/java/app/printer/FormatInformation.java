package app.printer;

/**
 * 格式信息封装一个 QR 码有关的错误修正级别和数据掩码的信息.
 */
final class FormatInformation {
	/**
	 * 格式信息表: 每一项为 { 掩码后的15bit格式码, 5bit的格式数据 }.
	 */
	private static final int[][] FORMAT_INFO_TABLE = {
		{ 0x5412, 0x00 },
		{ 0x5125, 0x01 },
		{ 0x5E7C, 0x02 },
		{ 0x5B4B, 0x03 },
		{ 0x45F9, 0x04 },
		{ 0x40CE, 0x05 },
		{ 0x4F97, 0x06 },
		{ 0x4AA0, 0x07 },
		{ 0x77C4, 0x08 },
		{ 0x72F3, 0x09 },
		{ 0x7DAA, 0x0A },
		{ 0x789D, 0x0B },
		{ 0x662F, 0x0C },
		{ 0x6318, 0x0D },
		{ 0x6C41, 0x0E },
		{ 0x6976, 0x0F },
		{ 0x1689, 0x10 },
		{ 0x13BE, 0x11 },
		{ 0x1CE7, 0x12 },
		{ 0x19D0, 0x13 },
		{ 0x0762, 0x14 },
		{ 0x0255, 0x15 },
		{ 0x0D0C, 0x16 },
		{ 0x083B, 0x17 },
		{ 0x355F, 0x18 },
		{ 0x3068, 0x19 },
		{ 0x3F31, 0x1A },
		{ 0x3A06, 0x1B },
		{ 0x24B4, 0x1C },
		{ 0x2183, 0x1D },
		{ 0x2EDA, 0x1E },
		{ 0x2BED, 0x1F },
	};

	/**
	 * 0~15 每个4bit值中为1的bit数.
	 */
	private static final int[] BITS_SET_IN_HALF_BYTE =
			{ 0, 1, 1, 2, 1, 2, 2, 3, 1, 2, 2, 3, 2, 3, 3, 4 };

	final ErrorLevel errorCorrectionLevel; // 高位两bit
	final byte dataMask;// 低位三bit

	/**
	 * Takes a 5-bit value, e.g. 0x0D = 0b01101 gives dataMask 0b101 = 5 and level bits 0b01 = 1.
	 */
	private FormatInformation(int formatInfo) {
		// Bottom 3 bits
		dataMask = (byte) (formatInfo & 0x07);
		// Next 2 bits
		errorCorrectionLevel = ErrorLevel.forBits((formatInfo >> 3) & 0x03);
	}

	/**
	  * 返回两个数之间不同bit的数量.
	  */
	static int numBitsDiffering(int a, int b) {
		// Example: 0b1010 and 0b0110 differ in 2 bits. The >>> shifts below bring in zeros for
		// negative values, so each of the 32 bits is counted once.
		a ^= b; // a now has a 1 bit exactly where its bit differs with b's
		// Count bits set
		return BITS_SET_IN_HALF_BYTE[a & 0x0F] +
				BITS_SET_IN_HALF_BYTE[(a >>> 4) & 0x0F] +
				BITS_SET_IN_HALF_BYTE[(a >>> 8) & 0x0F] +
				BITS_SET_IN_HALF_BYTE[(a >>> 12) & 0x0F] +
				BITS_SET_IN_HALF_BYTE[(a >>> 16) & 0x0F] +
				BITS_SET_IN_HALF_BYTE[(a >>> 20) & 0x0F] +
				BITS_SET_IN_HALF_BYTE[(a >>> 24) & 0x0F] +
				BITS_SET_IN_HALF_BYTE[(a >>> 28) & 0x0F];
	}

	/**
	  * @param formatInfo_M1 the format info indicated in the QR Code
	  * @param formatInfo_M2 the second copy of the same
	  * @return information about the format it specifies, or {@code null}
	  *  if doesn't seem to match any known pattern
	  */
	static FormatInformation decodeFormatInformation(int formatInfo_M1, int formatInfo_M2) {
		// First tries the copies as read. Only when neither is close enough does it retry them
		// XORed with 0x5412; null means both attempts failed.
		FormatInformation formatInfo =
				doDecodeFormatInformation(formatInfo_M1, formatInfo_M2);
		if (formatInfo != null) {
			return formatInfo;
		}
		
		// Try again with the mask 0x5412 applied to both copies
		return doDecodeFormatInformation(formatInfo_M1 ^ 0x5412, formatInfo_M2 ^ 0x5412);
	}

	private static FormatInformation doDecodeFormatInformation(int maskedFormatInfo_M1, int maskedFormatInfo_M2) {
		// Find the int in FORMAT_INFO_TABLE[][] with the fewest differing bits
		int bestDifference = Integer.MAX_VALUE;
		int bestFormatInfo = 0;

		for (int[] decodeInfo : FORMAT_INFO_TABLE) {
			int targetInfo_T = decodeInfo[0];

			// An exact hit on either copy wins at once, before any distance is compared.
			if (targetInfo_T == maskedFormatInfo_M1 || targetInfo_T == maskedFormatInfo_M2) {
				// Found an exact match
				return new FormatInformation(decodeInfo[1]);
			}

			int bitsDifference_TM1 = numBitsDiffering(maskedFormatInfo_M1, targetInfo_T);
			// Strict < keeps the earlier table entry when two are equally close.
			if (bitsDifference_TM1 < bestDifference) {
				bestFormatInfo = decodeInfo[1];
				bestDifference = bitsDifference_TM1;
			}
			// Equal copies would give the same distance, so the second comparison is skipped.
			if (maskedFormatInfo_M1 != maskedFormatInfo_M2) {
				// also try the other option
				int bitsDifference_TM2 = numBitsDiffering(maskedFormatInfo_M2, targetInfo_T);
				if (bitsDifference_TM2 < bestDifference) {
					bestFormatInfo = decodeInfo[1];
					bestDifference = bitsDifference_TM2;
				}
			}
		}
		// Hamming distance of the 32 masked codes is 7, by construction, so <= 3 bits
		// differing means we found a match
		if (bestDifference <= 3) {
			return new FormatInformation(bestFormatInfo);
		}
		return null;
	}

	@Override
	public final int hashCode() {
		// dataMask fits in 3 bits, so the level and mask never overlap. For example, ordinal 2 and
		// mask 5 give 21. Equal objects get equal hashes.
		return (errorCorrectionLevel.ordinal() << 3) | dataMask;
	}

	@Override
	public final boolean equals(Object o) {
		if (!(o instanceof FormatInformation)) {
			return false;
		}
		FormatInformation other = (FormatInformation) o;
		return this.errorCorrectionLevel == other.errorCorrectionLevel &&
				this.dataMask == other.dataMask;
	}

}
