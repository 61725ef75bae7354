/*
 * Keeps a pending seek position that readPosition hands out once, and a start position from which
 * createSeekMap builds a PositionSeeker over the index object. seekToTime fills the pending value
 * from the SeekIndex points held in source.
 */
package unnamed;

// Bekleyen arama konumunu bildirir ve başlangıç konumundan bir SeekMap üretir
public final class SeekPointSource implements SeekableSource {
    public long endPosition;
    public Object index;
    public Object source;
    public long startPosition;

    /* Bir veri kaynağındaki seek işlemi için bir başlangıç konumu ve boyutunu temsil eder. */
    public SeekPointSource(long startPosition, int size) {
        Preconditions.checkState(this.index == null);
        this.startPosition = startPosition;
        this.endPosition = startPosition + size;
    }

    // bekleyen konum bir kez, -(konum + 2) biçiminde bildirilir
    @Override
    public long readPosition(SeekInput seekInput) {
        // For example, a pending 500 returns -502 and resets the field to -1, so the next call
        // returns -1.
        long pending = this.endPosition;
        if (pending < 0L) {
            return -1L;
        }
        this.endPosition = -1L;
        return -(pending + 2L);
    }

    @Override
    public SeekMap createSeekMap() {
        // startPosition must not be -1 when the map is built.
        Preconditions.checkState(this.startPosition != -1L);
        return new PositionSeeker((SeekDataSource) this.index, this.startPosition, 1);
    }

    @Override
    public void seekToTime(long time) {
        long[] points = ((SeekIndex) this.source).points;
        // The index from ArraySearch.findIndex selects the point that is stored as the next
        // pending position.
        this.endPosition = points[ArraySearch.findIndex(points, time, true)];
    }

    public SeekPointSource(String index, byte[] source, long startPosition, long endPosition) {
        this.index = index;
        this.source = source;
        this.startPosition = startPosition;
        this.endPosition = endPosition;
    }

    public SeekPointSource() {
    }
}
