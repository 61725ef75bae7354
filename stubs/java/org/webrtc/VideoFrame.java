// Stand-in for WebRTC's VideoFrame and its I420 buffer.
package org.webrtc;

import java.nio.ByteBuffer;

public class VideoFrame {
    /** Three planes, Y at full size and U, V at half width and height, each with its row stride. */
    public static final class I420Buffer {
        public final int width;
        public final int height;
        public final ByteBuffer dataY;
        public final ByteBuffer dataU;
        public final ByteBuffer dataV;
        public final int strideY;
        public final int strideU;
        public final int strideV;
        /** Holders of the buffer; release drops one. */
        public int refCount = 1;

        public I420Buffer(int width, int height, ByteBuffer dataY, int strideY, ByteBuffer dataU, int strideU, ByteBuffer dataV, int strideV) {
            this.width = width;
            this.height = height;
            this.dataY = dataY;
            this.strideY = strideY;
            this.dataU = dataU;
            this.strideU = strideU;
            this.dataV = dataV;
            this.strideV = strideV;
        }

        public synchronized void release() {
            refCount--;
        }
    }
}
