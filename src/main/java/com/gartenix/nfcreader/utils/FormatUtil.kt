/*
 * Converts raw tag bytes into readable values: an uppercase hex string with two digits per byte,
 * and an unsigned number read from bytes stored little-endian.
 */
package com.gartenix.nfcreader.utils

internal object FormatUtil {

    internal fun byteArrayToHexString(inputArray: ByteArray): String {
        val hexDigits = arrayOf(
            "0", "1", "2", "3", "4", "5", "6", "7",
            "8", "9", "A", "B", "C", "D", "E", "F"
        )
        var outputString = ""
        for (inputArrayElement in inputArray) {
            // Infix and/shr apply left to right, so this masks the high nibble and then shifts it
            // down; byte -1 gives 0xF0 shr 4 = 15, which is "F".
            outputString += hexDigits[inputArrayElement.toInt() and 0xf0 shr 4]
            outputString += hexDigits[inputArrayElement.toInt() and 0x0f]
        }
        return outputString
    }

    /**
     * Reverses the bytes, masks each one to 0..255, then sums them with the most significant byte
     * first; [0x44, 0x00] gives 0x0044 = 68.
     */
    internal fun convertFromLittleEndianToUnsigned(array: ByteArray): Long {
        val reversed = ByteArray(array.size)
        var reversedIndex = 0
        var i = array.size - 1
        while (i >= 0 && reversedIndex < array.size) {
            reversed[reversedIndex] = array[i]
            reversedIndex++
            i--
        }
        val unsignedBytes = IntArray(reversed.size)
        for (j in unsignedBytes.indices) {
            unsignedBytes[j] = reversed[j].let { if (it < 0) it.toInt() and 0xFF else it.toInt() }
        }
        var result: Long = 0
        for (l in unsignedBytes.indices) {
            result += unsignedBytes[l].shl((unsignedBytes.size - l - 1) * 8).toLong()
        }
        return result
    }
}
