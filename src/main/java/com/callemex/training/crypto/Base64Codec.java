/*
 * Encodes bytes to standard Base64 text and decodes them back, using the A-Z, a-z, 0-9, '+', '/'
 * alphabet with '=' padding. A static initializer fills the two lookup tables that encode and
 * decode share: DECODE_TABLE maps a character code to its 6-bit value, and ENCODE_TABLE maps back.
 * encode turns each 3 bytes into 4 characters and pads the last group. decode strips whitespace,
 * requires a length that is a multiple of 4 and returns null for any malformed input.
 */
package com.callemex.training.crypto;

public final class Base64Codec {

	private static char PAD_CHAR;

	/**
	 * Indexed by character code below 128; -1 marks a character outside the alphabet, and that
	 * includes '=' itself.
	 */
	private static byte[] DECODE_TABLE;

	private static char[] ENCODE_TABLE;

	static {
		PAD_CHAR = '=';
		DECODE_TABLE = new byte[128];
		ENCODE_TABLE = new char[64];
		for (int i = 0; i < 128; i++) {
			DECODE_TABLE[i] = (byte) -1;
		}

		// Codes 65 to 90 ('A'-'Z') get values 0-25; the next loops give 'a'-'z' the values 26-51
		// and '0'-'9' the values 52-61.
		int i = 90;
		do {
			if (i < 65)
				break;
			DECODE_TABLE[i] = (byte) (i - 65);
			i--;
		} while (true);

		i = 122;
		do {
			if (i < 97)
				break;
			DECODE_TABLE[i] = (byte) ((i + 26) - 97);
			i--;
		} while (true);

		i = 57;
		do {
			if (i < 48)
				break;
			DECODE_TABLE[i] = (byte) ((i + 52) - 48);
			i--;
		} while (true);

		DECODE_TABLE[43] = 62;
		DECODE_TABLE[47] = 63;

		for (i = 0; i <= 25; i++)
			ENCODE_TABLE[i] = (char) (65 + i);

		i = 26;
		for (int j = 0; i <= 51; j++) {
			ENCODE_TABLE[i] = (char) (97 + j);
			i++;
		}

		for (i = 52; i <= 61; i++)
			ENCODE_TABLE[i] = (char) ((48 + i) - 52);

		ENCODE_TABLE[62] = '+';
		ENCODE_TABLE[63] = '/';
	}

	private static boolean isWhitespace(char c) {
		return c == ' ' || c == '\r' || c == '\n' || c == '\t';
	}

	private static boolean isPadding(char c) {
		return c == PAD_CHAR;
	}

	private static boolean isBase64Char(char c) {
		return c < 128 && DECODE_TABLE[c] != -1;
	}

	public static String encode(byte data[]) {
		String encodedText = null;
		if (data == null)
			encodedText = null;
		else {
			int len = data.length * 8;
			if (len == 0) {
				encodedText = "";
			} else {
				// Bits left over after the full 3-byte groups: 0, 8 or 16. For 4 bytes, len is 32,
				// giving one group and pad 8, so the output is 8 characters ending in '=='.
				int pad = len % 24;
				int quadrupleCount = len / 24;
				char encodedChars[] = new char[pad == 0 ? quadrupleCount * 4
						: (quadrupleCount + 1) * 4];
				int b1, b2, b3;
				int off = 0;
				int encodedOff = 0;
				for (int i = 0; i < quadrupleCount;) {
					b1 = data[off++];
					b2 = data[off++];
					b3 = data[off++];

					byte l = (byte) (b2 & 0x0F);
					byte k = (byte) (b1 & 0x03);

					// Java bytes are signed, so >> copies the sign bit, and the XOR with 0xC0
					// clears the two copied bits. For b1 = -1 (0xFF), b1 >> 2 is -1, and the XOR
					// then the byte cast leave 0x3F, which is 63, the top six bits of 0xFF.
					byte i1 = (b1 & 0xFFFFFF80) != 0 ? (byte) ((b1 >> 2) ^ 0xC0)
							: (byte) (b1 >> 2);
					byte i2 = (b2 & 0xFFFFFF80) != 0 ? (byte) ((b2 >> 4) ^ 0xF0)
							: (byte) (b2 >> 4);
					byte i3 = (b3 & 0xFFFFFF80) != 0 ? (byte) ((b3 >> 6) ^ 0xFC)
							: (byte) (b3 >> 6);

					encodedChars[encodedOff++] = ENCODE_TABLE[i1];
					// The second character joins the low 2 bits of b1 with the high 4 bits of b2.
					// For "Man" (77, 97, 110) the four indexes come out 19, 22, 5 and 46, giving
					// "TWFu".
					encodedChars[encodedOff++] = ENCODE_TABLE[i2 | (k << 4)];
					encodedChars[encodedOff++] = ENCODE_TABLE[i3 | (l << 2)];
					encodedChars[encodedOff++] = ENCODE_TABLE[b3 & 0x3F];
					i++;
				}

				switch (pad) {
				// One byte left: two characters from its 8 bits, the second padded with four zero
				// bits, then two pad characters.
				case 8: // '\b'
					b1 = data[off];
					byte k = (byte) (b1 & 0x03);

					byte i1 = (b1 & 0xFFFFFF80) != 0 ? (byte) ((b1 >> 2) ^ 0xC0)
							: (byte) (b1 >> 2);

					encodedChars[encodedOff++] = ENCODE_TABLE[i1];
					encodedChars[encodedOff++] = ENCODE_TABLE[k << 4];
					encodedChars[encodedOff++] = PAD_CHAR;
					encodedChars[encodedOff++] = PAD_CHAR;
					break;

				// Two bytes left: three characters from their 16 bits, the last holding b2's low 4
				// bits shifted up, then one pad character.
				case 16: // '\020'
					b1 = data[off];
					b2 = data[off + 1];

					byte k1 = (byte) (b2 & 0x0F);
					byte j1 = (byte) (b1 & 0x03);

					byte i11 = (b1 & 0xFFFFFF80) != 0 ? (byte) ((b1 >> 2) ^ 0xC0)
							: (byte) (b1 >> 2);
					byte i2 = (b2 & 0xFFFFFF80) != 0 ? (byte) ((b2 >> 4) ^ 0xF0)
							: (byte) (b2 >> 4);

					encodedChars[encodedOff++] = ENCODE_TABLE[i11];
					encodedChars[encodedOff++] = ENCODE_TABLE[i2 | (j1 << 4)];
					encodedChars[encodedOff++] = ENCODE_TABLE[k1 << 2];
					encodedChars[encodedOff++] = PAD_CHAR;
					break;

				default:
					break;
				}

				encodedText = new String(encodedChars);
			}
		}
		return encodedText;
	}

	public static byte[] decode(String encodedText) {
		byte[] decodedBytes = null;
		if (encodedText == null)
			decodedBytes = null;
		else {
			char encodedChars[] = encodedText.toCharArray();
			// Compacts the array in place, so afterwards only its first encodedLen characters are
			// meaningful.
			int encodedLen = stripWhitespace(encodedChars);
			int len = encodedLen / 4;
			// A length that is not a multiple of 4 returns null; text that is empty or only
			// whitespace returns an empty array.
			if (encodedLen % 4 != 0)
				decodedBytes = null;
			else if (len == 0) {
				decodedBytes = new byte[0];
			} else {
				byte data[] = new byte[len * 3];
				int off = 0;
				int encodedOff = 0;
				int groups;
				// Every group but the last must be four alphabet characters; any other character,
				// '=' included, returns null at once.
				for (groups = 0; groups < len - 1;) {
					char c1 = encodedChars[encodedOff++];
					if (isBase64Char(c1)) {
						char c2 = encodedChars[encodedOff++];
						if (isBase64Char(c2)) {
							char c3 = encodedChars[encodedOff++];
							if (isBase64Char(c3)) {
								char c4 = encodedChars[encodedOff++];
								if (isBase64Char(c4)) {
									byte i1 = DECODE_TABLE[c1];
									byte i2 = DECODE_TABLE[c2];
									byte i3 = DECODE_TABLE[c3];
									byte i4 = DECODE_TABLE[c4];
									// Table values are 0-63, so the shifts never meet a sign bit;
									// the three bytes rebuild the 24 bits held in the four 6-bit
									// values.
									data[off++] = (byte) ((i1 << 2) | (i2 >> 4));
									data[off++] = (byte) (((i2 & 0x0F) << 4) | ((i3 >> 2) & 0x0F));
									data[off++] = (byte) ((i3 << 6) | i4);
									groups++;
								} else {
									decodedBytes = null;
									return decodedBytes;
								}
							} else {
								decodedBytes = null;
								return decodedBytes;
							}
						} else {
							decodedBytes = null;
							return decodedBytes;
						}
					} else {
						decodedBytes = null;
						return decodedBytes;
					}
				}

				char c1 = encodedChars[encodedOff++];
				if (isBase64Char(c1)) {
					char c2 = encodedChars[encodedOff++];
					if (isBase64Char(c2)) {
						byte i1 = DECODE_TABLE[c1];
						byte i2 = DECODE_TABLE[c2];
						char c3 = encodedChars[encodedOff++];
						char c4 = encodedChars[encodedOff++];
						if (isBase64Char(c3) && isBase64Char(c4)) {
							byte i3 = DECODE_TABLE[c3];
							byte i4 = DECODE_TABLE[c4];
							data[off++] = (byte) ((i1 << 2) | (i2 >> 4));
							data[off++] = (byte) (((i2 & 0x0F) << 4) | ((i3 >> 2) & 0x0F));
							data[off++] = (byte) ((i3 << 6) | i4);
							decodedBytes = data;
						} else if (isPadding(c3) && isPadding(c4)) {
							// "xx==" encodes one byte, so the low 4 bits of the second value must
							// be zero; otherwise the text is rejected with null.
							if ((i2 & 0x0F) == 0) {
								decodedBytes = new byte[groups * 3 + 1];
								System.arraycopy(data, 0, decodedBytes, 0,
										groups * 3);
								decodedBytes[off] = (byte) ((i1 << 2) | (i2 >> 4));
							} else {
								decodedBytes = null;
							}
						} else if (!isPadding(c3) && isPadding(c4)) {
							byte i3 = DECODE_TABLE[c3];
							// "xxx=" encodes two bytes, so the low 2 bits of the third value must
							// be zero.
							if ((i3 & 3) == 0) {
								decodedBytes = new byte[groups * 3 + 2];
								System.arraycopy(data, 0, decodedBytes, 0,
										groups * 3);
								decodedBytes[off++] = (byte) ((i1 << 2) | (i2 >> 4));
								decodedBytes[off] = (byte) (((i2 & 0x0F) << 4) | ((i3 >> 2) & 0x0F));
							} else {
								decodedBytes = null;
							}
						} else {
							decodedBytes = null;
						}
					} else {
						decodedBytes = null;
					}
				} else {
					decodedBytes = null;
				}
			}
		}
		return decodedBytes;
	}

	/**
	 * Moves every non-whitespace character to the front and returns their count; the tail past
	 * that count is left unchanged.
	 */
	private static int stripWhitespace(char data[]) {
		if (data == null) {
			return 0;
		}
		int size = 0;
		for (char element : data) {
			if (!isWhitespace(element)) {
				data[size++] = element;
			}
		}
		return size;
	}
}
