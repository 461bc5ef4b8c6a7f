/*
 * Reverses a byte range in place or in a copy, and checks object arrays for emptiness or a single
 * element, treating null as empty.
 */
package unnamed;

import java.util.Arrays;

public class ByteArrays
{
	public static void reverseRange(byte[] array, int offset, int length)
	{
		int _offset = offset + length - 1;

		// Clamps the end to the last element when offset + length runs past the array.
		if (_offset >= array.length)
		{
			_offset = array.length - 1;
		}

		// Swaps mirrored pairs. For example, offset 1 and length 3 give an end index of 3 and one
		// iteration, which swaps indices 1 and 3 and leaves the middle byte at index 2 in place.
		for (int k = 0; k < (_offset - offset + 1) / 2; k++)
		{
			byte tmp = array[_offset - k];

			array[_offset - k] = array[offset + k];
			array[offset + k] = tmp;
		}
	}

	/**
	 * Reverses a full-length copy, so the caller's array is left unchanged.
	 */
	public static byte[] reverseRangeCopy(byte[] array, int offset, int length)
	{
		byte[] result = Arrays.copyOf(array, array.length);

		reverseRange(result, offset, length);
		return result;
	}

	public static boolean isEmptyArray(Object[] array)
	{
		return null == array || array.length == 0;
	}

	public static boolean isSingleElement(Object[] array)
	{
		return null != array && array.length == 1;
	}
}
