/*
 * Static helpers that convert between ints and raw byte arrays: four-byte ints use little-endian
 * order and two-byte shorts use big-endian order.
 */
package com.nd.sdp.im.transportlayer.Utils;

public final class DataNarrow { 
   
     private DataNarrow() { 
     } 
   
     public static void intToBytes(int arg, byte[] buffer, int offset) { 
         buffer[offset] = (byte) (arg & 0xff); 
        buffer[offset + 1] = (byte) ((arg >> (1 * 8)) & 0xff); 
        buffer[offset + 2] = (byte) ((arg >> (2 * 8)) & 0xff); 
        buffer[offset + 3] = (byte) ((arg >> (3 * 8)) & 0xff); 
     } 
   
     public static int bytesToInt(byte[] args, int offset) { 
         // Negative bytes get 256 added so they read as unsigned; for example 10 00 00 00 gives
         // 16, and 00 01 00 00 gives 256.
         return (((args[offset] >= 0 ) ? (int)args[offset] : args[offset] + 256) 
                | (((args[offset + 1] >= 0 ) ? (int)args[offset + 1] : args[offset + 1] + 256) << 8) 
                | (((args[offset + 2] >= 0 ) ? (int)args[offset + 2] : args[offset + 2] + 256) << 16) 
                | (((args[offset + 3] >= 0 ) ? (int)args[offset + 3] : args[offset + 3] + 256) << 24)); 
     } 
   
     public static int bytesToShort(byte[] args, int offset) { 
         // The first byte is the high byte, so 01 02 gives 258.
         return (((args[offset] >= 0 ) ? (int)args[offset] : args[offset] + 256) << 8) 
                + ((args[offset + 1] >= 0 ) ? (int)args[offset + 1] : args[offset + 1] + 256); 
     } 
   
     public static int bytesToByte(byte[] args, int offset) {
        return  (args[offset] >= 0 ) ? (int)args[offset] : args[offset] + 256;
     } 
   
     /**
      * Mirrors bytesToShort: 258 is stored as 01 02.
      */
     public static void shortToBytes(int arg, byte[] buffer, int offset) {
        buffer[offset + 1] = (byte) (arg & 0xff);
        buffer[offset] = (byte) ((arg >> 8) & 0xff);
     } 
   
     /**
      * Byte widths of the primitive types.
      */
     public static final int INT = 4; 
     public static final int SHORT = 2;
public static final int LONG = 8;
}
