package unnamed;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Parcel;
import com.baseflow.geolocator.GeolocatorLocationService;
import java.util.Arrays;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SmallFilesTest {
    static void throwsWith(Class<? extends Throwable> type, String message, Runnable r) {
        try {
            r.run();
            fail("no " + type.getSimpleName());
        } catch (Throwable t) {
            assertEquals(type, t.getClass());
            if (message != null) assertEquals(message, t.getMessage());
        }
    }

    static CoreFirebaseOptions options(String apiKey) {
        return new CoreFirebaseOptions(apiKey, "a", "s", "p", null, null, null, null, null, null, null, null, null, "g");
    }

    @Test
    public void valueTypesCompareByValue() {
        BluetoothHeadset jbl = new BluetoothHeadset("JBL");
        assertEquals(new BluetoothHeadset("JBL"), jbl);
        assertEquals("JBL".hashCode(), jbl.hashCode());
        assertEquals("BluetoothHeadset(name=JBL)", jbl.toString());
        assertNotEquals(new BluetoothHeadset("Sena"), jbl);
        throwsWith(NullPointerException.class, null, () -> new BluetoothHeadset(null));

        CacheRetrievalError e1 = new CacheRetrievalError("E1", null);
        assertEquals(new CacheRetrievalError("E1", null), e1);
        assertEquals(new CacheRetrievalError("E1", null).hashCode(), e1.hashCode());
        assertNotEquals(new CacheRetrievalError("E1", "m"), e1);
        assertEquals("CacheRetrievalError(code=E1, message=null)", e1.toString());

        assertEquals(options("k"), options("k"));
        assertEquals(options("k").hashCode(), options("k").hashCode());
        assertNotEquals(options("k"), options(null));
        assertNotEquals(options("k"), "k");
    }

    @Test
    public void byteUtilHashesAndChecks() {
        assertEquals(0, ByteUtil.hashLong(4294967297L));
        assertEquals(0, ByteUtil.hashLong(-1));
        assertEquals(5, ByteUtil.hashLong(5));
        throwsWith(NullPointerException.class, "m", () -> ByteUtil.checkNotNull(null, "m"));
        ByteUtil.checkNotNull("x", "m");
    }

    @Test
    public void chunkBufferCollectsOneChunk() {
        ChunkBuffer b = new ChunkBuffer(7);
        b.verify(5);
        assertFalse(b.active);
        b.verify(7);
        assertTrue(b.active);
        b.append(new byte[] {1, 2, 3, 4}, 1, 4);
        assertEquals(6, b.position);
        assertArrayEquals(new byte[] {0, 0, 1, 2, 3, 4}, Arrays.copyOf((byte[]) b.buffer, 6));
        throwsWith(IllegalStateException.class, null, () -> b.verify(7));
        b.append(new byte[200], 0, 200);
        assertEquals(412, ((byte[]) b.buffer).length);
        assertTrue(b.discard(2));
        assertEquals(204, b.position);
        assertTrue(b.finished);
        assertFalse(b.discard(2));
        // One built over a byte source collects chunks the same way.
        ChunkBuffer s = new ChunkBuffer(new ByteSource() { });
        s.verify(0);
        s.append(new byte[] {5}, 0, 1);
        assertArrayEquals(new byte[] {0, 0, 1, 5}, Arrays.copyOf((byte[]) s.buffer, 4));
    }

    @Test
    public void frameRunnableFiresItsCallbacks() {
        int[] calls = new int[2];
        RendererState state = new RendererState();
        state.listener = new RendererState.Listener() {
            public void onFirstFrameRendered() { calls[0]++; }
            public void onFrameEvent() { calls[1]++; }
        };
        EventSink sink = new EventSink();
        sink.target = state;
        Handler h = new Handler(Looper.getMainLooper());
        for (int kind : new int[] {0, 1, 7}) h.post(new FrameRunnable(sink, kind));
        shadowOf(Looper.getMainLooper()).idle();
        assertArrayEquals(new int[] {1, 2}, calls);
    }

    @Test
    public void googleAuthOptionsNeedsAnId() {
        GoogleAuthOptions o = new GoogleAuthOptions("123.apps", null, null);
        assertEquals(2000, o.priority);
        assertTrue(o.allowedProviders.isEmpty());
        throwsWith(IllegalArgumentException.class, "serverClientId should not be empty", () -> new GoogleAuthOptions("", null, null));
        throwsWith(NullPointerException.class, null, () -> new GoogleAuthOptions(null, null, null));
    }

    @Test
    public void immutableArrayListReadsItsSlots() {
        ImmutableArrayList l = new ImmutableArrayList(2, new Object[] {"a", "b", "c"});
        assertEquals(2, l.size());
        assertEquals("b", l.get(1));
        assertEquals(Arrays.asList("a", "b"), l);
        throwsWith(IndexOutOfBoundsException.class, "index (2) must be less than size (2)", () -> l.get(2));
        throwsWith(UnsupportedOperationException.class, null, () -> l.add("d"));
    }

    @Test
    public void jsonEscapesTables() {
        assertEquals("\\u0001", JsonEscapes.ESCAPE_STRINGS[1]);
        assertEquals("\\n", JsonEscapes.ESCAPE_STRINGS['\n']);
        assertNull(JsonEscapes.ESCAPE_STRINGS['A']);
        throwsWith(ArrayIndexOutOfBoundsException.class, null, () -> assertNull(JsonEscapes.ESCAPE_STRINGS['a']));
        assertEquals('n', JsonEscapes.ESCAPE_MARKERS['\n']);
        assertEquals('b', JsonEscapes.toHexChar(11));
    }

    @Test
    public void lifecycleSwitchMapNumbersTheEvents() {
        assertArrayEquals(new int[] {1, 2, 3}, LifecycleSwitchMap.$SwitchMap$unnamed$LifecycleEvent);
    }

    @Test
    public void locationServiceHandsOutItsBinder() {
        GeolocatorLocationService s = Robolectric.buildService(GeolocatorLocationService.class).create().get();
        LocationServiceBinder b = (LocationServiceBinder) s.onBind(null);
        assertSame(s, b.service);
        assertTrue(b.pingBinder());
    }

    @Test
    public void parcelSectionWritesAndFindsKeys() {
        Parcel p = Parcel.obtain();
        ParcelSection w = new ParcelSection(p);
        w.writeKey(1);
        p.writeInt(42);
        w.writeKey(2);
        p.writeInt(7);
        w.writeKey(3);
        assertEquals(32, p.dataSize());
        p.setDataPosition(0);
        ParcelSection r = new ParcelSection(p);
        assertTrue(r.seekToKey(2));
        assertEquals(7, p.readInt());
        assertFalse(r.seekToKey(1));

        p.setDataSize(0);
        w = new ParcelSection(p);
        for (int k = 9; k <= 11; k++) w.writeKey(k);
        p.setDataPosition(0);
        r = new ParcelSection(p);
        assertTrue(r.seekToKey(9));
        assertFalse(r.seekToKey(10));
        p.recycle();
    }

    @Test
    public void resourceSourceFactoryUsesItsResources() {
        Context c = RuntimeEnvironment.getApplication();
        ResourceSourceFactory f = new ResourceSourceFactory(c.getResources());
        assertSame(c.getResources(), ((ResourceDataSource) f.createSource(null)).resources);
        assertNull(f.wrapSource(null, null));
        TransformedSource s = new TransformedSource() {};
        assertSame(s, ((ResourceTransform) f.wrapSource(s, null)).source);
    }

    @Test
    public void seekPointSourceHandsOutPendingSeeks() {
        SeekPointSource s = new SeekPointSource(null, null, -1, -1);
        SeekIndex index = new SeekIndex();
        index.points = new long[] {0, 1000, 2000};
        s.source = index;
        assertEquals(-1, s.readPosition(null));
        s.seekToTime(1500);
        assertEquals(-1002, s.readPosition(null));
        assertEquals(-1, s.readPosition(null));
        s.seekToTime(-5);
        assertEquals(-2, s.readPosition(null));
        throwsWith(IllegalStateException.class, null, s::createSeekMap);
        s.startPosition = 4096;
        assertEquals(4096, ((PositionSeeker) s.createSeekMap()).startPosition);
    }
}
