/*
 * Posts a status using the access token's key and secret, either as plain text or as an upload
 * with image bytes, and passes the resulting code to a listener. The constructor used decides
 * which path run takes. The two-argument form posts text only, while the others upload an image
 * that is either read from a path or supplied directly as bytes.
 */
package com.gallador.share.sina.task;

import com.gallador.share.sina.bean.Token;
import com.gallador.share.sina.http.UpdateStatus;
import com.gallador.share.sina.util.FileByte;

import java.util.UUID;

public class UpdateStatusTask
  implements Runnable
{
  private UpdateStatusListener updateStatusListener;
  /**
   * Chooses between updateStatus and uploadStatus in run, and each constructor sets it explicitly.
   */
  private boolean withImage = false;
  private Token accessToken;
  private String statusText;
  private byte[] imageData;

  public UpdateStatusTask(Token accessToken, String statusText)
  {
    this.withImage = false;
    this.accessToken = accessToken;
    this.statusText = statusText;
  }

  public UpdateStatusTask(Token accessToken, String statusText, String imagePath)
  {
    this.withImage = true;
    this.accessToken = accessToken;
    this.statusText = statusText;
    // The file is read during construction on the caller's thread; if reading fails, FileByte
    // returns null and run uploads that null.
    this.imageData = FileByte.getBytesFromFile(imagePath);
  }

  public UpdateStatusTask(Token accessToken, String statusText, byte[] imageData)
  {
    this.withImage = true;
    this.accessToken = accessToken;
    this.statusText = statusText;
    this.imageData = imageData;
  }

  public void run()
  {
    UpdateStatus updateStatus = new UpdateStatus(this.accessToken.getOAuthToken(), this.accessToken.getTokenSecret());
    int resultCode;
    if (!this.withImage) {
      resultCode = updateStatus.updateStatus(this.statusText);
    } else {
      // A new random UUID string is generated and passed on every upload.
      resultCode = updateStatus.uploadStatus(this.statusText, this.imageData, UUID.randomUUID().toString());
    }
    // Exceptions from the request are not caught here, so they propagate out of run and the
    // listener is not called.
    if (this.updateStatusListener != null)
      this.updateStatusListener.onUpdateStatus(resultCode);
  }

  public UpdateStatusListener getUpdateStatusListener()
  {
    return this.updateStatusListener;
  }

  public void setUpdateStatusListener(UpdateStatusListener updateStatusListener)
  {
    this.updateStatusListener = updateStatusListener;
  }

  public interface UpdateStatusListener
  {
    public void onUpdateStatus(int resultCode);
  }
}
