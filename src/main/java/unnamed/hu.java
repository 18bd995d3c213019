package unnamed;

/**
 * A media decoder fed through its own buffers: e hands out a free input buffer (null when none is
 * free), b queues it filled, d returns a decoded output (null when none is ready), flush drops all
 * pending buffers and a releases the decoder.
 */
public interface hu {
    void a();

    void b(InputBuffer inputBuffer);

    Object d();

    Object e();

    void flush();
}
