package org.cocos2dx.javascript.ads;

import android.os.Handler;
import android.os.Message;

import java.lang.ref.WeakReference;

/**
 * This Handle use WeakReference.
 */
public class WeakHandler extends Handler {

  /**
   * The interface Message listener.
   */
  public interface MessageListener {
    /**
     * Handle msg.
     *
     * @param msg the msg
     */
    void handleMsg(Message msg);
  }

  /**
   * Held weakly so a pending message does not keep the listener alive.
   */
  private WeakReference<MessageListener> listenerRef;


  /**
   * Instantiates a new Weak handler.
   *
   * @param listener the listener
   */
  public WeakHandler(MessageListener listener) {
    // Binds to the constructing thread's looper; that thread must have one.
    this.listenerRef = new WeakReference<>(listener);
  }

  @Override
  public void handleMessage(Message msg) {
    // Messages arriving after the listener is collected are dropped silently.
    MessageListener listener = listenerRef.get();
    if (listener != null && msg != null) {
      listener.handleMsg(msg);
    }

  }
}
