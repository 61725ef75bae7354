// Stand-in for WebRTC's VideoFileRenderer: writes frames as raw YUV4MPEG2 frame records.
package org.webrtc;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.ByteBuffer;

public class VideoFileRenderer {
    public final OutputStream output;
    /** Frames written so far. */
    public int frameCount;

    public VideoFileRenderer(OutputStream output) {
        this.output = output;
    }

    /** The file thread's step: one "FRAME" record with the Y, U and V planes, then the buffer is released. */
    public static void writeFrameOnFileThread(VideoFileRenderer renderer, VideoFrame.I420Buffer buffer, VideoFrame frame) {
        try {
            renderer.output.write("FRAME\n".getBytes());
            int chromaWidth = (buffer.width + 1) / 2;
            int chromaHeight = (buffer.height + 1) / 2;
            writePlane(renderer.output, buffer.dataY, buffer.strideY, buffer.width, buffer.height);
            writePlane(renderer.output, buffer.dataU, buffer.strideU, chromaWidth, chromaHeight);
            writePlane(renderer.output, buffer.dataV, buffer.strideV, chromaWidth, chromaHeight);
        } catch (IOException e) {
            throw new RuntimeException("Error writing video to disk", e);
        } finally {
            buffer.release();
        }
        renderer.frameCount++;
    }

    private static void writePlane(OutputStream out, ByteBuffer plane, int stride, int width, int height) throws IOException {
        byte[] row = new byte[width];
        for (int y = 0; y < height; y++) {
            ByteBuffer view = plane.duplicate();
            view.position(y * stride);
            view.get(row);
            out.write(row);
        }
    }
}
