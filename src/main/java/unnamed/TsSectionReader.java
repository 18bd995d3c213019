/*
 * Rebuilds table sections from packet payloads and passes each complete section to the
 * PayloadReader. onSuccess initialises that reader, and both it and onStart leave this object
 * waiting for a packet whose flag bit 0 marks a section start. onError then copies packet bytes
 * through a three-byte header stage into sectionBuffer, and that header sets the section's size
 * and whether it ends in a CRC. bytesRead and the buffer carry over between calls, so one section
 * may span several packets.
 */
package unnamed;

public final class TsSectionReader implements RequestCallback
{
    public final ByteBuffer2 sectionBuffer;
    public final PayloadReader payloadReader;
    /**
     * Stays true until a packet marked as a section start arrives. It is set again after a failed
     * CRC or a first byte of 255, so bytes up to the next start are dropped.
     */
    public boolean waitingForSync;
    public boolean hasCrc;
    public int bytesRead;
    public int sectionLength;

    public TsSectionReader(final PayloadReader payloadReader) {
        this.payloadReader = payloadReader;
        this.sectionBuffer = new ByteBuffer2(32);
    }

    @Override
    public final void onStart() {
        this.waitingForSync = true;
    }

    @Override
    public final void onError(final int flags, ByteBuffer2 packet) {
        final boolean b = (flags & 0x1) != 0x0;
        int payloadStart = -1;
        if (b) {
            // pointer field: offset of the section start after this byte
            final int pointerField = packet.readUnsignedByte();
            payloadStart = packet.position + pointerField;
        }
        if (this.waitingForSync) {
            if (!b) {
                return;
            }
            this.waitingForSync = false;
            // The pointer field skips any leading bytes that belong to a section that was not
            // being tracked.
            packet.setPosition(payloadStart);
            this.bytesRead = 0;
        }
        while (packet.bytesLeft() > 0) {
            if (this.bytesRead < 3) {
                if (this.bytesRead == 0) {
                    final int readUnsignedByte = packet.readUnsignedByte();
                    // The first byte is only peeked and the position stepped back, so it is still
                    // copied into the header; a value of 255 means the rest of the payload is
                    // filler.
                    packet.setPosition(packet.position - 1);
                    if (readUnsignedByte == 255) {
                        this.waitingForSync = true;
                        return;
                    }
                }
                final int min = Math.min(packet.bytesLeft(), 3 - this.bytesRead);
                packet.readBytes(this.sectionBuffer.data, this.bytesRead, min);
                this.bytesRead += min;
                if (this.bytesRead != 3) {
                    continue;
                }
                this.sectionBuffer.setPosition(0);
                this.sectionBuffer.setLimit(3);
                this.sectionBuffer.skipBytes(1);
                final int header = this.sectionBuffer.readUnsignedByte();
                final int lengthLow = this.sectionBuffer.readUnsignedByte();
                this.hasCrc = ((header & 0x80) != 0x0);
                // For example, header byte 0xB0 and length byte 0x0D give hasCrc true and
                // sectionLength 16: the 13 bytes counted by the header plus the three header
                // bytes.
                this.sectionLength = ((header & 0xF) << 8 | lengthLow) + 3;
                final ByteBuffer2 sectionBuffer = this.sectionBuffer;
                final int sectionLength = this.sectionLength;
                if (sectionBuffer.data.length < sectionLength) {
                    // Growth doubles the buffer or fits the section, whichever is larger, capped
                    // at 4098, the largest length that twelve bits plus three allow.
                    sectionBuffer.ensureCapacity(Math.min(4098, Math.max(sectionLength, 2 * sectionBuffer.data.length)));
                }
            }
            else {
                final int min2 = Math.min(packet.bytesLeft(), this.sectionLength - this.bytesRead);
                packet.readBytes(this.sectionBuffer.data, this.bytesRead, min2);
                this.bytesRead += min2;
                if (this.bytesRead != this.sectionLength) {
                    continue;
                }
                if (this.hasCrc) {
                    if (Util.calculateCrc(0, this.sectionLength, -1, this.sectionBuffer.data) != 0) {
                        this.waitingForSync = true;
                        return;
                    }
                    // The limit hides the trailing four CRC bytes from the consumer.
                    this.sectionBuffer.setLimit(this.sectionLength - 4);
                }
                else {
                    this.sectionBuffer.setLimit(this.sectionLength);
                }
                this.sectionBuffer.setPosition(0);
                this.payloadReader.consume(this.sectionBuffer);
                this.bytesRead = 0;
            }
        }
    }

    @Override
    public final void onSuccess(final TimestampAdjuster timestampAdjuster, final ExtractorOutput extractorOutput, final IdGenerator2 idGenerator2) {
        this.payloadReader.init(timestampAdjuster, extractorOutput, idGenerator2);
        this.waitingForSync = true;
    }
}
