/*
 * A Channel that can also be written to from ByteBuffers.
 */
package app.io;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.channels.Channel;

public interface BufferWriter extends Channel
{
  void write(ByteBuffer buf) throws IOException;
}
