/*
 * Turns tracker messages into upload tasks and moves them through four looper threads. dispatch is
 * the entry point. Operation 0 hands a message to the message thread, which triggers the
 * environment thread, builds a Task in dealMessage, sends it at priority 1 or saves it, and then
 * asks the cache thread to flush saved files. Operations 1 to 3 drive the cache thread, which
 * resends files from the unsent directory or replays legacy log folders, and operation 4 schedules
 * the itv thread, which sends batch files and reschedules itself. Cached file names start with
 * type, priority and ext, and each priority has its own send condition.
 */
package com.letv.agnes.app;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;

import com.letv.agnes.constants.MessageType;
import com.letv.agnes.log.Logger2;
import com.letv.tracker.exception.InitException;
import com.letv.tracker.exception.TrackerException;
import com.letv.tracker.msg.device.Apps;
import com.letv.tracker.msg.device.Batches;
import com.letv.tracker.msg.device.DeviceInfoOuterClass;
import com.letv.tracker.msg.device.Events;
import com.letv.tracker.msg.device.MusicPlays;
import com.letv.tracker.msg.device.VideoPlays;
import com.letv.tracker.msg.device.Widgets;
import com.letv.tracker.msg.util.StoragePaths;
import com.letv.tracker.msg.task.AppTask;
import com.letv.tracker.msg.task.BatchTask;
import com.letv.tracker.msg.task.EnvTask;
import com.letv.tracker.msg.task.EventTask;
import com.letv.tracker.msg.task.ItvEventTask;
import com.letv.tracker.msg.task.MusicPlayTask;
import com.letv.tracker.msg.task.Task;
import com.letv.tracker.msg.task.VideoPlayTask;
import com.letv.tracker.msg.task.WidgetTask;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;

final class MessageProcessor
{
  /**
   * Runs the cache operations 1 to 3 one at a time, in the order dispatch posted them.
   */
  private CacheThread cacheThread;
  private EnvironmentThread environmentThread;
  /**
   * Stays null when getSessionStartMillis() is not positive, and dispatch(4) then does nothing.
   */
  private ItvSendThread itvThread;
  private MessageThread messageThread;

  /**
   * The itv thread is created only for a positive value, because that same value is the delay
   * between its runs and the divisor of its section arithmetic.
   */
  MessageProcessor()
  {
    AgnesTracker.getSessionStartMillis();
    if (AgnesTracker.getSessionStartMillis() > 0L)
    {
      this.itvThread = new ItvSendThread();
      this.itvThread.start();
    }
    this.messageThread = new MessageThread();
    this.messageThread.start();
    this.environmentThread = new EnvironmentThread();
    this.environmentThread.start();
    this.cacheThread = new CacheThread();
    this.cacheThread.start();
    // dispatch posts to the threads' handlers, which each thread sets once its looper is prepared
    while (this.messageThread.handler == null || this.environmentThread.handler == null || this.cacheThread.handler == null || (this.itvThread != null && this.itvThread.handler == null))
      Thread.yield();
  }

  /**
   * Holds the same instance lock as sendCachedMessages, so a legacy replay and a cache pass on
   * this object never overlap. The replayed records are saved again in the current format before
   * their old files and folders are removed.
   */
  private synchronized void clearLegacyLogs()
  {
    String str = StoragePaths.getAppPath() + "/TrackerLog.log";
    File localFile = new File(str);
    if (localFile.exists())
    {
      Logger2.info("AgnesTracker_MessageProcessor", "", "procOgnFlds del file:" + str);
      localFile.delete();
    }
    String str1 = StoragePaths.getAppPath() + "/Unsent";
    Logger2.info("AgnesTracker_MessageProcessor", "", "procOgnFlds move folder:" + str1);
    processFolder(str1);
    String str2 = StoragePaths.getAppPath() + "/Sent";
    Logger2.info("AgnesTracker_MessageProcessor", "", "procOgnFlds move folder:" + str2);
    processFolder(str2);
  }

  /**
   * The concrete class of paramSizedMessage must match paramMessageType, because each case casts
   * it before building. A null payload gives no task, so nothing is sent, saved or flushed for
   * that message.
   */
  private void dealMessage(MessageType paramMessageType, SizedMessage paramSizedMessage)
  {
    AgnesTracker localAgnesTracker = AgnesTracker.getDefaultInstance();
    TrackerConfig localTrackerConfig = localAgnesTracker.getStorage();
    DeviceEnvironment localDeviceEnvironment = localAgnesTracker.getNetwork();
    // The ext value from the config is passed to every task built here.
    int i = localTrackerConfig.getExt();
    Task localTask;
    switch (paramMessageType)
    {
    case App:
      Apps.AppData localAppData = ((AppTracker)paramSizedMessage).buildRequest();
      if (localAppData != null)
        localTask = new AppTask(i, localAppData);
      else
        localTask = null;
      break;
    case Event:
      Events.EventData localEventData2 = ((Event)paramSizedMessage).buildRequest();
      if (localEventData2 != null)
        localTask = new EventTask(i, localEventData2);
      else
        localTask = null;
      break;
    case Widget:
      Widgets.WidgetData localWidgetData = ((WidgetMessage)paramSizedMessage).build();
      if (localWidgetData != null)
        localTask = new WidgetTask(i, localWidgetData);
      else
        localTask = null;
      break;
    case MusicPlay:
      MusicPlays.MusicPlayData localMusicPlayData = ((MusicPlay)paramSizedMessage).buildRequest();
      if (localMusicPlayData != null)
        localTask = new MusicPlayTask(i, localMusicPlayData);
      else
        localTask = null;
      break;
    case VideoPlay:
      VideoPlays.VideoPlayData localVideoPlayData = ((VideoPlayMessage)paramSizedMessage).build();
      if (localVideoPlayData != null)
        localTask = new VideoPlayTask(i, localVideoPlayData);
      else
        localTask = null;
      break;
    case Environment:
      DeviceInfoOuterClass.DeviceInfo localDeviceInfo = ((DeviceEnvironment)paramSizedMessage).buildReport();
      if (localDeviceInfo != null)
        localTask = new EnvTask(i, localDeviceInfo);
      else
        localTask = null;
      break;
    case Batch:
      Batches.BatchData localBatchData = ((EventBatch)paramSizedMessage).buildBatch();
      if (localBatchData != null)
        localTask = new BatchTask(i, localBatchData);
      else
        localTask = null;
      break;
    case ItvEvent:
      Events.EventData localEventData = ((BlankEvent)paramSizedMessage).buildRequest();
      if (localEventData != null)
        localTask = new ItvEventTask(i, localEventData);
      else
        localTask = null;
      break;
    default:
      Logger2.info("AgnesTracker_MessageProcessor", "", "msgtype err:" + paramMessageType);
      localTask = null;
      break;
    }
    // Success is not needed to go on: a failed or skipped send is saved at priority 1. The cache
    // thread is then asked for a count-limited flush, and this thread sleeps a second, which
    // delays the next queued message.
    if (localTask != null)
    {
      Logger2.info("AgnesTracker_MessageProcessor", "", "dealMsg@" + Integer.toHexString(localTask.hashCode()) + ",pri:1,sendCond:" + localDeviceEnvironment.getSendCond());
      boolean bool;
      try
      {
        // priority 1 goes out at once only while uploads are allowed; itv events always do
        localAgnesTracker.isNetworkUsable();
        boolean bool1 = localAgnesTracker.isUploadAllowed();
        if (!bool1)
          localAgnesTracker.isUploadAllowedNow();
        // The exact class is compared, so a subclass of ItvEventTask does not bypass the upload
        // check.
        if (bool1 || localTask.getClass() == ItvEventTask.class)
        {
          bool = localTask.send(1);
        }
        else
        {
          bool = false;
        }
      }
      catch (InitException localInitException)
      {
        Logger2.error("AgnesTracker_MessageProcessor", "", "sendfail putinque:" + localTask, localInitException);
        bool = false;
      }
      catch (TrackerException localTrackerException)
      {
        Logger2.error("AgnesTracker_MessageProcessor", "", "sendfail save:" + localTask, localTrackerException);
        bool = false;
      }
      catch (Throwable localThrowable)
      {
        Logger2.error("AgnesTracker_MessageProcessor", "", "Unknown Exception", localThrowable);
        bool = false;
      }
      if (!bool)
        localTask.save(1);
      dispatch(3, 0, null);
      sleepInterval(1000L);
    }
  }

  /**
   * The path is split on "/", so index 0 is the empty text before the leading slash and index 6 is
   * the sixth path component. That component, with its first "Request" removed, names the type:
   * "EventRequest" becomes "Event". Components 7 and 8 are the priority and the ext.
   */
  private void processFile(String paramString)
  {
    String[] arrayOfString = paramString.split("/");
    Logger2.info("AgnesTracker_MessageProcessor", "", "procFile:" + paramString + ",msgtype:" + arrayOfString[6]);
    String str = arrayOfString[6].replaceFirst("Request", "");
    // a "Play" type stands for VideoPlay
    MessageType localMessageType = MessageType.valueOf(str.equals("Play") ? "Video" + str : str);
    InputStream localInputStream = null;
    try
    {
      localInputStream = new FileInputStream(paramString);
      if (localInputStream != null)
      {
        // each record is its length followed by its bytes
        while (localInputStream.available() > 0)
        {
          byte[] arrayOfByte = new byte[StoragePaths.readInt(localInputStream)];
          if (localInputStream.read(arrayOfByte) > -1)
          {
            switch (localMessageType)
            {
            // Each record is re-saved under the priority and ext taken from its path, so it joins
            // the current cache.
            case App:
              int k = Integer.parseInt(arrayOfString[7]);
              int m = Integer.parseInt(arrayOfString[8]);
              Apps.AppData localAppData = Apps.AppData.parseFrom(arrayOfByte);
              new AppTask(m, localAppData).save(k);
              break;
            case Event:
              int i3 = Integer.parseInt(arrayOfString[7]);
              int i4 = Integer.parseInt(arrayOfString[8]);
              Events.EventData localEventData = Events.EventData.parseFrom(arrayOfByte);
              new EventTask(i4, localEventData).save(i3);
              break;
            case Widget:
              int n = Integer.parseInt(arrayOfString[7]);
              int i1 = Integer.parseInt(arrayOfString[8]);
              Widgets.WidgetData localWidgetData = Widgets.WidgetData.parseFrom(arrayOfByte);
              new WidgetTask(i1, localWidgetData).save(n);
              break;
            case MusicPlay:
              int i5 = Integer.parseInt(arrayOfString[7]);
              int i6 = Integer.parseInt(arrayOfString[8]);
              MusicPlays.MusicPlayData localMusicPlayData = MusicPlays.MusicPlayData.parseFrom(arrayOfByte);
              new MusicPlayTask(i6, localMusicPlayData).save(i5);
              break;
            case VideoPlay:
              int j = Integer.parseInt(arrayOfString[7]);
              int i2 = Integer.parseInt(arrayOfString[8]);
              VideoPlays.VideoPlayData localVideoPlayData = VideoPlays.VideoPlayData.parseFrom(arrayOfByte);
              new VideoPlayTask(i2, localVideoPlayData).save(j);
              break;
            // Environment records ignore the path and are always rebuilt with ext 2 and saved at
            // priority 0.
            case Environment:
              DeviceInfoOuterClass.DeviceInfo localDeviceInfo = DeviceInfoOuterClass.DeviceInfo.parseFrom(arrayOfByte);
              new EnvTask(2, localDeviceInfo).save(0);
              break;
            // Batch, ItvEvent and any other type are read past and dropped.
            default:
              break;
            }
          }
          else
          {
            Logger2.error("AgnesTracker_MessageProcessor", "", "procFile read msg err");
          }
        }
      }
    }
    catch (Exception localException)
    {
      Logger2.error("AgnesTracker_MessageProcessor", "", "read file err:" + paramString, localException);
    }
    finally
    {
      if (localInputStream != null)
      {
        try
        {
          localInputStream.close();
        }
        catch (Exception localException3)
        {
          Logger2.error("AgnesTracker_MessageProcessor", "", "close file err:" + paramString, localException3);
        }
      }
    }
  }

  /**
   * Walks the tree depth first. Only names containing "Requests.log" or "Last.log" are replayed,
   * but every file is deleted afterwards and then the folder itself. A folder that does not exist
   * lists as null, and nothing happens.
   */
  private void processFolder(String paramString)
  {
    try
    {
      File localFile1 = new File(paramString);
      File[] arrayOfFile = localFile1.listFiles();
      if (arrayOfFile != null)
      {
        for (File localFile3 : arrayOfFile)
        {
          if (localFile3.isDirectory())
          {
            String str2 = localFile3.getAbsolutePath();
            processFolder(str2);
          }
          else
          {
            String str1 = localFile3.getAbsolutePath();
            String localFile4Name = localFile3.getName();
            if ((localFile4Name.indexOf("Requests.log") >= 0) || (localFile4Name.indexOf("Last.log") >= 0))
              processFile(str1);
            localFile3.delete();
          }
        }
        Logger2.info("AgnesTracker_MessageProcessor", "", "procCached_0:del folder:" + paramString);
        localFile1.delete();
      }
    }
    catch (Exception localException1)
    {
      Logger2.error("AgnesTracker_MessageProcessor", "", "procCached_0 error", localException1);
    }
    catch (Throwable localThrowable1)
    {
      Logger2.error("AgnesTracker_MessageProcessor", "", "procCached_0 error", localThrowable1);
    }
  }

  /**
   * Gives the number of files one cache pass may try. true uses the count limit C. false adds the
   * three config values and uses the sum as a count, so 10, 20 and 30 allow up to 60 files.
   */
  private void sendCachedForNetwork(boolean paramBoolean)
  {
    TrackerConfig localTrackerConfig = AgnesTracker.getDefaultInstance().getStorage();
    int i;
    if (paramBoolean)
      i = localTrackerConfig.getCountLimitC();
    else
      i = localTrackerConfig.getIntervalB() + localTrackerConfig.getUploadLimit() + localTrackerConfig.getIntervalC();
    sendCachedMessages(i);
  }

  /**
   * Tries to send cached files in listing order, one per second. Names ending in "temp" are
   * skipped and do not count toward paramInt. A send error ends the whole pass; a file that cannot
   * be named or parsed as a task is deleted and the pass goes on.
   */
  private synchronized void sendCachedMessages(int paramInt)
  {
    AgnesTracker localAgnesTracker = null;
    String str = null;
    File[] arrayOfFile;
    try
    {
      localAgnesTracker = AgnesTracker.getDefaultInstance();
      // Only the top level of this directory is listed, and in the order listFiles returns.
      str = StoragePaths.getRootDir() + "/unsent/";
      arrayOfFile = new File(str).listFiles();
    }
    catch (Exception localException)
    {
      Logger2.error("AgnesTracker_MessageProcessor", "", "procCached get filelist error", localException);
      arrayOfFile = null;
    }
    catch (Throwable localThrowable)
    {
      Logger2.error("AgnesTracker_MessageProcessor", "", "procCached get filelist error", localThrowable);
      arrayOfFile = null;
    }
    if (arrayOfFile != null)
    {
      Task localTask = null;
      long l = 0L;
      for (File localFile : arrayOfFile)
      {
        try
        {
          String str1 = localFile.getName();
          // A name shorter than four characters makes substring throw. The generic catch then
          // deletes that file.
          if (!str1.substring(str1.length() - 4, str1.length()).equals("temp"))
          {
            l += 1L;
            // With paramInt 2, the third file that is not a temp file ends the pass before it is
            // opened.
            if (l > paramInt)
              return;
            // file names: type_priority_ext_...
            String[] arrayOfString = str1.split("_");
            MessageType localMessageType = MessageType.valueOf(arrayOfString[0]);
            // The priority picks the send condition below. The ext at index 2 goes into the task.
            int i = Integer.parseInt(arrayOfString[1]);
            boolean bool = false;
            localTask = null;
            int k = Integer.parseInt(arrayOfString[2]);
            String str2 = str + str1;
            FileInputStream localFileInputStream = new FileInputStream(str2);
            switch (localMessageType)
            {
            case App:
              localTask = new AppTask(k, Apps.AppData.parseFrom(localFileInputStream));
              break;
            case Event:
              localTask = new EventTask(k, Events.EventData.parseFrom(localFileInputStream));
              break;
            case Widget:
              localTask = new WidgetTask(k, Widgets.WidgetData.parseFrom(localFileInputStream));
              break;
            case MusicPlay:
              localTask = new MusicPlayTask(k, MusicPlays.MusicPlayData.parseFrom(localFileInputStream));
              break;
            case VideoPlay:
              localTask = new VideoPlayTask(k, VideoPlays.VideoPlayData.parseFrom(localFileInputStream));
              break;
            case Environment:
              localTask = new EnvTask(k, DeviceInfoOuterClass.DeviceInfo.parseFrom(localFileInputStream));
              break;
            case Batch:
              localTask = new BatchTask(k, Batches.BatchData.parseFrom(localFileInputStream));
              break;
            // A compressed batch is already in its wire form, so its bytes are passed on unparsed.
            // The file length is cast to int.
            case CmpsBatch:
              byte[] arrayOfByte = new byte[(int)new File(str2).length()];
              localFileInputStream.read(arrayOfByte);
              localFileInputStream.close();
              localTask = new BatchTask(k, arrayOfByte);
              break;
            // An unlisted type leaves the task null, so the file is neither sent nor deleted and
            // stays for later passes.
            default:
              break;
            }
            localFileInputStream.close();
            // Priority 0 needs a usable network, 1 needs upload allowed, and 2 needs upload
            // allowed now. Any other priority is never sent.
            if ((((localAgnesTracker.isNetworkUsable()) && (i == 0)) || ((localAgnesTracker.isUploadAllowed()) && (i == 1)) || ((localAgnesTracker.isUploadAllowedNow()) && (i == 2))) && (localTask != null))
              bool = localTask.send(i);
            // An unsent file stays on disk and is tried again in a later pass.
            if (bool)
            {
              localFile.delete();
              Logger2.info("AgnesTracker_MessageProcessor", "", "procCached:" + str2 + " send success");
            }
          }
        }
        catch (InitException localInitException)
        {
          Logger2.error("AgnesTracker_MessageProcessor", "", "procCachedSend cached msg failed : ,read err," + localTask, localInitException);
          return;
        }
        catch (TrackerException localTrackerException)
        {
          Logger2.error("AgnesTracker_MessageProcessor", "", "procCachedSend cached msg failed : ,tracker err," + localTask, localTrackerException);
          return;
        }
        catch (Exception localException1)
        {
          Logger2.error("AgnesTracker_MessageProcessor", "", "procCachedSend cached msg failed : ,exception," + localTask, localException1);
          localFile.delete();
        }
        // The sleep runs after every listed file, including skipped temp files, so a pass over n
        // files takes at least n seconds.
        sleepInterval(1000L);
      }
    }
  }

  /**
   * A zero or negative interval returns at once. An interrupt ends the wait early and is only
   * logged.
   */
  private void sleepInterval(long paramLong)
  {
    if (paramLong > 0L)
    {
      try
      {
        Thread.sleep(paramLong);
      }
      catch (InterruptedException localInterruptedException)
      {
        Logger2.error("AgnesTracker_MessageProcessor", "", "Some exception occurs when try to sleep specified interval", localInterruptedException);
      }
    }
  }

  // 0: handle a new message, 1-3: work on the cache, 4: schedule the next itv run
  public void dispatch(int paramInt1, int paramInt2, SizedMessage paramSizedMessage)
  {
    switch (paramInt1)
    {
    // what carries the MessageType ordinal, which MessageThread uses to index values(). arg1 is 0
    // here, the value MessageThread requires.
    case 0:
      this.messageThread.handler.obtainMessage(paramInt2, paramInt1, 0, paramSizedMessage).sendToTarget();
      return;
    case 1:
    case 2:
    case 3:
      // The operation travels in arg1, which is where CacheThread reads it.
      this.cacheThread.handler.obtainMessage(0, paramInt1, 0, null).sendToTarget();
      return;
    case 4:
      // Without an itv thread there is nothing to schedule.
      if (this.itvThread == null)
        return;
      long l1 = AgnesTracker.getSessionStartMillis();
      Message localMessage = this.itvThread.handler.obtainMessage(0, 4, 0, null);
      // The first itv run starts one interval after this call. Each run then reschedules itself,
      // so every call starts its own repeating chain.
      this.itvThread.handler.sendMessageDelayed(localMessage, l1);
      return;
    default:
      return;
    }
  }

  /**
   * Exceptions are logged inside the handler, so a failed pass does not stop the looper.
   */
  private class CacheThread extends Thread
  {
    /**
     * Assigned only once run() has prepared the looper; the constructor waits for it, so every
     * dispatch has a handler to use.
     */
    public volatile Handler handler;

    private CacheThread()
    {
    }

    @Override
    public void run()
    {
      Looper.prepare();
      this.handler = new Handler()
      {
        @Override
        public void handleMessage(Message paramAnonymousMessage)
        {
          try
          {
            super.handleMessage(paramAnonymousMessage);
            int i = paramAnonymousMessage.arg1;
            switch (i)
            {
            case 1:
              MessageProcessor.this.sendCachedForNetwork(false);
              return;
            case 2:
              MessageProcessor.this.clearLegacyLogs();
              return;
            case 3:
              MessageProcessor.this.sendCachedForNetwork(true);
              return;
            default:
              Logger2.info("AgnesTracker_MessageProcessor", "", "ProcCacheTr,opr err:" + i);
              return;
            }
          }
          catch (Exception localException)
          {
            Logger2.error("AgnesTracker_MessageProcessor", "", "ProcCacheTr,sendCacheMsg fail", localException);
          }
        }
      };
      Looper.loop();
    }
  }

  private class EnvironmentThread extends Thread
  {
    /**
     * Set in run() after Looper.prepare(). The constructor waits for it, like the other handlers.
     */
    public volatile Handler handler;

    private EnvironmentThread()
    {
    }

    @Override
    public void run()
    {
      Looper.prepare();
      // Triggered once for every incoming message. Whenever the environment is not yet reported,
      // the device report goes through dealMessage on this thread and the config thread is
      // started. The IMEI is refreshed every time.
      this.handler = new Handler()
      {
        @Override
        public void handleMessage(Message paramAnonymousMessage)
        {
          super.handleMessage(paramAnonymousMessage);
          AgnesTracker localAgnesTracker = AgnesTracker.getDefaultInstance();
          DeviceEnvironment localDeviceEnvironment = localAgnesTracker.getNetwork();
          TrackerConfig localTrackerConfig = localAgnesTracker.getStorage();
          if (!localDeviceEnvironment.isReported())
          {
            MessageProcessor.this.dealMessage(MessageType.Environment, localDeviceEnvironment);
            localTrackerConfig.startConfigThread();
          }
          localDeviceEnvironment.refreshImei();
        }
      };
      Looper.loop();
    }
  }

  private class ItvSendThread extends Thread
  {
    /**
     * Set in run(). dispatch(4) and each finished run post here with a delay of one interval.
     */
    public volatile Handler handler;

    private ItvSendThread()
    {
    }

    @Override
    public void run()
    {
      Looper.prepare();
      this.handler = new Handler()
      {
        @Override
        public void handleMessage(Message paramAnonymousMessage)
        {
          try
          {
            Logger2.info("AgnesTracker_MessageProcessor", "", "procItvMsg");
            super.handleMessage(paramAnonymousMessage);
            String str1 = StoragePaths.getItvDir();
            File localFile1 = new File(str1);
            File[] arrayOfFile = localFile1.listFiles();
            AgnesTracker localAgnesTracker = AgnesTracker.getDefaultInstance();
            // The interval is positive, because this thread exists only when
            // getSessionStartMillis() > 0.
            long l1 = AgnesTracker.getSessionStartMillis();
            long l2 = localAgnesTracker.getStartTimeMillis();
            long l3 = localAgnesTracker.getStartElapsedMillis();
            // start of the current section, in whole intervals since the start time
            long l4 = l2 + l1 * ((SystemClock.elapsedRealtime() - l3) / l1);
            // A missing directory lists as null. The loop then throws, the outer catch logs it,
            // and the next run is still scheduled.
            for (File localFile2 : arrayOfFile)
            {
              String str2 = localFile2.getName();
              // The network check runs again for every file, so a lost network skips the rest
              // without ending the loop.
              if (!str2.substring(str2.length() - 4, str2.length()).equals("temp") && localAgnesTracker.isNetworkUsable())
              {
                Logger2.info("AgnesTracker_MessageProcessor", "", "ProcItvTr,file:" + str2 + ",cur section:" + l4);
                // file names: type_priority_ext_section[_...]
                String[] arrayOfString = str2.split("_");
                MessageType localMessageType = MessageType.valueOf(arrayOfString[0]);
                int k = Integer.parseInt(arrayOfString[1]);
                int m = Integer.parseInt(arrayOfString[2]);
                long l5 = Long.parseLong(arrayOfString[3]);
                // One file whose priority condition fails ends the whole directory pass until the
                // next scheduled run.
                if (!(((localAgnesTracker.isNetworkUsable()) && (k == 0)) || ((localAgnesTracker.isUploadAllowed()) && (k == 1)) || ((localAgnesTracker.isUploadAllowedNow()) && (k == 2))))
                {
                  Logger2.info("AgnesTracker_MessageProcessor", "", "ProcItvTr,network not ready");
                  break;
                }
                if (localMessageType == MessageType.Batch)
                {
                  // Only batches from earlier sections are sent. A batch stamped with the current
                  // section or later is left for a later run.
                  if (l5 < l4)
                  {
                    String str4 = str1 + "/" + str2;
                    FileInputStream localFileInputStream = new FileInputStream(str4);
                    Batches.BatchData localBatchData = Batches.BatchData.parseFrom(localFileInputStream);
                    BatchTask localBatchTask = new BatchTask(m, localBatchData);
                    boolean bool7 = false;
                    try
                    {
                      bool7 = localBatchTask.send(k);
                    }
                    catch (Exception localException1)
                    {
                      Logger2.error("AgnesTracker_MessageProcessor", "", "ProcItvTr hdlmsg err,msg:" + str4, localException1);
                    }
                    finally
                    {
                      if (localFileInputStream != null)
                        localFileInputStream.close();
                    }
                    if (bool7)
                    {
                      localFile2.delete();
                    }
                    else if (localBatchTask.getPayload() != null)
                    {
                      try
                      {
                        int i2 = Integer.parseInt(arrayOfString[4]);
                        String str5 = StoragePaths.uniqueFileName(str1 + "/" + MessageType.CmpsBatch + "_" + k + "_" + m + "_" + l5, i2);
                        localBatchTask.saveToFile(str5);
                        localFile2.delete();
                      }
                      catch (Exception localException2)
                      {
                        Logger2.error("AgnesTracker_MessageProcessor", "", "save cmpsbatch file err", localException2);
                      }
                    }
                    MessageProcessor.this.sleepInterval(1000L);
                  }
                }
                else if (localMessageType == MessageType.CmpsBatch)
                {
                  String str3 = str1 + "/" + str2;
                  FileInputStream localFileInputStream2 = null;
                  try
                  {
                    File localFile3 = new File(str3);
                    localFileInputStream2 = new FileInputStream(str3);
                    byte[] arrayOfByte = new byte[(int)localFile3.length()];
                    localFileInputStream2.read(arrayOfByte);
                    if (new BatchTask(m, arrayOfByte).send(k))
                      localFile2.delete();
                  }
                  catch (Exception localException3)
                  {
                    Logger2.error("AgnesTracker_MessageProcessor", "", "ProcItr hdlmsg err,msg:" + str3, localException3);
                  }
                  finally
                  {
                    if (localFileInputStream2 != null)
                      localFileInputStream2.close();
                  }
                  MessageProcessor.this.sleepInterval(1000L);
                }
              }
            }
          }
          catch (Exception localException5)
          {
            Logger2.error("AgnesTracker_MessageProcessor", "", "ProcItvTr, sendItvMsg fail", localException5);
          }
          // This runs after every pass, even a failed one, so the chain keeps going at one run per
          // interval.
          try
          {
            AgnesTracker.getDefaultInstance();
            long l6 = AgnesTracker.getSessionStartMillis();
            Message localMessage = ItvSendThread.this.handler.obtainMessage(0, 4, 0, null);
            ItvSendThread.this.handler.sendMessageDelayed(localMessage, l6);
          }
          catch (Exception localException4)
          {
            Logger2.error("AgnesTracker_MessageProcessor", "", "ProcItvTr, resendItvMsg fail", localException4);
          }
        }
      };
      Looper.loop();
    }
  }

  private class MessageThread extends Thread
  {
    public volatile Handler handler;

    private MessageThread()
    {
    }

    @Override
    public void run()
    {
      Looper.prepare();
      this.handler = new Handler()
      {
        @Override
        public void handleMessage(Message paramAnonymousMessage)
        {
          // arg1 other than 0 marks a message that is logged and dropped. dispatch always posts 0,
          // so only posts from elsewhere reach that branch.
          super.handleMessage(paramAnonymousMessage);
          int i = paramAnonymousMessage.what;
          MessageType localMessageType = MessageType.values()[i];
          SizedMessage localSizedMessage = (SizedMessage)paramAnonymousMessage.obj;
          if (paramAnonymousMessage.arg1 != 0)
          {
            Logger2.info("AgnesTracker_MessageProcessor", "", "message:" + localMessageType + ",build message null");
            return;
          }
          // The environment thread is triggered for every message, so the device report and IMEI
          // refresh run beside message sending, on their own thread.
          MessageProcessor.this.environmentThread.handler.obtainMessage(0, 0, 0, null).sendToTarget();
          MessageProcessor.this.dealMessage(localMessageType, localSizedMessage);
        }
      };
      Looper.loop();
    }
  }
}
