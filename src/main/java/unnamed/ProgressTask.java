/*
 * Tracks one unit of background work as a small state machine: PENDING becomes RUNNING on the
 * first progress report, and DONE or ERROR then hold for good. It keeps the worked and target
 * counts and the label texts, and it passes each call on to an optional delegate ClientView. Every
 * progress, error or label change calls manager.notifyUpdated, so the task tree can redraw. Tasks
 * form a tree: a subtask adds itself to its parent's children, reports its first progress through
 * childStarted and its completion through childFinished. The parent completes itself once
 * completedChildren reaches the number of children. The remaining ClientView methods only forward
 * to the delegate, and return fallback values when there is none.
 */
package unnamed;

import com.google.common.base.Strings;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.function.Function;

public class ProgressTask implements ClientView
{
  /**
   * Bit flags: FLAG_SUBTASK_LIST sets hasIcon, FLAG_DEFAULT_LABEL appends an empty label used as
   * defaultLabel, and FLAG_NOTIFY_PARENT makes this task show its children's completion count as
   * its own progress.
   */
  public final static int FLAG_SUBTASK_LIST = 4096;
  public final static int FLAG_DEFAULT_LABEL = 8192;
  public final static int FLAG_NOTIFY_PARENT = 16384;

  private final TaskManager manager;
  /**
   * When this is null, the forwarding methods do nothing and the query methods return their
   * defaults.
   */
  private ClientView delegate = null;

  /**
   * Moves to RUNNING only in updateProgress; DONE and ERROR are set only by the finish methods.
   */
  private TaskState2 state = TaskState2.PENDING;
  String title = null;
  
  ArrayList<TaskLabel> labels = new ArrayList<>();

  /**
   * onDone receives the final text, which is "" when the task ends through resetStatus; onError
   * receives the failure reason.
   */
  private Function onDone = null;
  private Function onError = null;
  private String doneText = "";
  private String errorText = "";

  boolean indeterminate = false;
  boolean hasIcon = false;
  
  TaskLabel defaultLabel = null;
  int flags;
  /**
   * Hold the last values passed to updateProgress, and getSummary builds its percentage from them.
   */
  long worked = 0;
  long target = 0;
  List<ProgressTask> children = new ArrayList<>();
  ProgressTask parentTask = null;
  boolean showCounts = true;
  /**
   * Compared against children.size() in childFinished to decide when this task completes itself.
   */
  int completedChildren = 0;

  /**
   * Passes FLAG_DEFAULT_LABEL, so a task built this way always gets one extra empty label after
   * the given ones.
   */
  ProgressTask(TaskManager manager, ClientView server, Function onDone, Function onError, boolean indeterminate, String title, String... labels)
  {
    this(manager, server, onDone, onError, indeterminate, title, FLAG_DEFAULT_LABEL, labels);
  }
  
  /**
   * The parent link is set only after full construction, and adding to parent.children raises the
   * count the parent waits for before completing.
   */
  ProgressTask(TaskManager manager, ProgressTask parent, ClientView server, Function onDone, Function onError, boolean indeterminate, String title, int flags, String... labels)
  {
    this(manager, server, onDone, onError, indeterminate, title, flags, labels);
    
    this.parentTask = parent;
    if (parent != null)
    {
      parent.children.add(this);
    }
  }
  
  ProgressTask(TaskManager manager, ClientView server, Function onDone, Function onError, boolean indeterminate, String title, int flags, String... labels)
  {
    this.manager = manager;
    this.delegate = server;
    this.onDone = onDone;
    this.onError = onError;
    this.title = title;
    this.indeterminate = indeterminate;
    this.flags = flags;
    this.hasIcon = ((flags & FLAG_SUBTASK_LIST) > 0);

    // A label becomes defaultLabel when its index equals the whole flags value, so flags 0 selects
    // the first label; with any bit flag set, no index below 4096 matches.
    for (int i = 0; i < labels.length; i++)
    {
      TaskLabel labelRow = new TaskLabel(this, this, labels[i]);
      this.labels.add(labelRow);
      
      // use explicit flag to choose index
      if (i == flags)
      {
        defaultLabel = labelRow;
      }
    }
    
    // Replaces any default label picked by index, and sits at index labels.length, after every
    // named label.
    if ((flags & FLAG_DEFAULT_LABEL) > 0)
    {
      defaultLabel = new TaskLabel(this, this, "");
      this.labels.add(defaultLabel);
    }
  }
  
  /**
   * DONE and ERROR are final: resetStatus, finishWithInfo and finishWithError return early once either is reached.
   */
  public boolean isDone()
  {
    return ((state == TaskState2.DONE)||(state == TaskState2.ERROR));
  }
  
  public void clearDelegate()
  {
    this.delegate = null;
  }

  public ClientView getDelegate()
  {
    return this.delegate;
  }
  
  
  public TaskState2 getState()
  {
    return this.state;
  }

  public boolean isRoot()
  {
    return this.parentTask == null;
  }

  /**
   * Searches descendants depth-first and returns true on the first one in ERROR; this task's own
   * state is not checked.
   */
  public boolean hasErrors()
  {
    for (Iterator it = this.children.iterator(); it.hasNext();)
    {
      ProgressTask d = (ProgressTask)it.next();
      if (d.state == TaskState2.ERROR || d.hasErrors())
      {
        return true;
      }
    }

    return false;
  }

  /**
   * With FLAG_NOTIFY_PARENT, reports completed/total children as its own progress, for example 0 /
   * 3. That call also moves a pending parent to RUNNING and can pass the start further up the
   * tree.
   */
  void childStarted(ProgressTask d)
  {
    if ((this.flags & FLAG_NOTIFY_PARENT) > 0)
    {
      updateProgress(this.completedChildren, this.children.size());
    }
  }

  /**
   * Example: with three children, the third call raises the count to 3, and since 3 >= 3 the
   * parent completes as DONE even if some children ended in ERROR.
   */
  void childFinished(ProgressTask d)
  {
    this.completedChildren++;
    if ((this.flags & FLAG_NOTIFY_PARENT) > 0)
    {
      updateProgress(this.completedChildren, this.children.size());
    }

    if (this.completedChildren >= this.children.size())
    {
      resetStatus();
    }
  }

  public void setOnDone(Function onDone)
  {
    this.onDone = onDone;
  }

  public void setOnError(Function onError)
  {
    this.onError = onError;
  }

  public void setShowCounts(boolean show)
  {
    this.showCounts = show;
  }

  /**
   * Completes a task that is done.
   */
  @Override
  public void resetStatus()
  {
    // State becomes DONE before updateProgress runs, so a task that never reported progress skips
    // the RUNNING step and never triggers its parent's childStarted.
    if (isDone())
    {
      return;
    }
    state = TaskState2.DONE;

    // Makes worked equal target, so getSummary shows the full count; a target of 0 gives "done (0
    // / 0)".
    updateProgress(this.target, this.target);

    if (this.onDone != null)
    {
      this.onDone.apply("");
    }
    
    if (this.delegate != null)
    {
      this.delegate.resetStatus();
    }
    
    // The parent hears last, after this task's callback and delegate, because childFinished may
    // complete the parent and carry on up the tree.
    if (this.parentTask != null) {
      this.parentTask.childFinished(this);
    }
  }

  /**
   * Completes a task that has succeeded.
   * @param text 
   */
  @Override
  public void finishWithInfo(String text, String finalText)
  {
    if (isDone())
    {
      return;
    }
    state = TaskState2.DONE;

    // getSummary prefers this text over the counts, with newlines turned into spaces.
    this.doneText = finalText;

    updateProgress(this.target, this.target);

    if (this.onDone != null)
    {
      this.onDone.apply(finalText);
    }
    
    if (this.delegate != null)
    {
      this.delegate.finishWithInfo(text, finalText);
    }

    if (this.parentTask != null)
    {
      this.parentTask.childFinished(this);
    }
  }

  /**
   * Completes a task that did not succeed.
   * @param text 
   * 
   * @param reason the reason for the failure
   */
  @Override
  public void finishWithError(String text, String reason)
  {
    if (isDone())
    {
      return;
    }
    // Unlike the DONE paths, this does not call updateProgress, so worked and target keep their
    // last values and the manager is notified directly.
    state = TaskState2.ERROR;

    this.errorText = reason;

    this.manager.notifyUpdated(this);

    if (this.onError != null)
    {
      this.onError.apply(this.errorText);
    }
    
    if (this.delegate != null)
    {
      this.delegate.finishWithError(text, reason);
    }

    if (this.parentTask != null)
    {
      this.parentTask.childFinished(this);
    }
  }

  /**
   * Updates the tasks progress state.
   * 
   * @param worked the number of units that have completed as of the passed time
   * @param target the number of units that will be complete for job completion
   */
  @Override
  public void updateProgress(long worked, long target)
  {
    // The parent is told only on this first report; later calls, including ones after DONE or
    // ERROR, change only the counts.
    if (this.state == TaskState2.PENDING)
    {
      this.state = TaskState2.RUNNING;

      if (this.parentTask != null)
      {
        this.parentTask.childStarted(this);
      }
    }
    
    if (this.delegate != null)
    {
      this.delegate.updateProgress(worked, target);
    }
    this.worked = worked;
    this.target = target;

    this.manager.notifyUpdated(this);
  }

  /**
   * Provides a summary string.
   * 
   * @return a summary string of the current progress
   */
  String getSummary()
  {
    // Text depends on state: DONE shows doneText or the counts, PENDING shows "pending...", ERROR
    // shows the reason or "", and an indeterminate running task shows "running...".
    if (this.state == TaskState2.DONE)
    {
      if (!Strings.isNullOrEmpty(this.doneText))
      {
        return this.doneText.replaceAll("\n", " ");
      }
      
      if (this.showCounts)
      {
        return String.format("done (%d / %d)", new Object[] { Long.valueOf(this.worked), Long.valueOf(this.target) });
      }
      return "done";
    }
    if (this.state == TaskState2.PENDING)
    {
      return "pending...";
    }
    if (this.state == TaskState2.ERROR)
    {
      if (Strings.isNullOrEmpty(this.errorText))
      {
        return "";
      }
      return this.errorText.replaceAll("\n", " ");
    }
    
    
    
    if (this.indeterminate)
    {
      return "running...";
    }

    int percent = 0;
    if (this.target > 0L)
    {
      // Truncated toward zero: worked 3 and target 8 give 37.5, which becomes "37% (3 / 8)"; a
      // target of 0 leaves 0%.
      percent = (int)(100.0D * ((double)this.worked / (double)this.target));
    }
    // Caps the value when worked exceeds target, so 12 of 10 shows 100% while the counts still
    // read 12 / 10.
    percent = Math.min(100, percent);

    String completeText = null;
    if (this.showCounts)
    {
      completeText = String.format("%d%% (%d / %d)", new Object[] { Integer.valueOf(percent), Long.valueOf(this.worked), Long.valueOf(this.target) });
    }
    else
    {
      completeText = String.format("%d%%", new Object[] { Integer.valueOf(percent) });
    }
    
    return completeText;
  }

  @Override
  public void setLabelText(String text, int label)
  {
    // An out-of-range index changes no local label, but the manager is still notified and the
    // delegate still gets the call.
    if (label < this.labels.size())
    {
      ((TaskLabel)this.labels.get(label)).text = text;
    }
    this.manager.notifyUpdated(this);
    
    if (this.delegate != null)
    {
      this.delegate.setLabelText(text, label);
    }
  }
  
  /**
   * For asynchronous tasks to check whether the widget has been disposed.
   * @return true if the underlying widget has been disposed, false otherwise
   */
  @Override
  public boolean isDisposed() {
    // With no delegate there is no widget to check, so the task is reported as live.
    if (this.delegate != null) {
      return this.delegate.isDisposed();
    }
    return false;
  }

  /**
   * For asynchronous tasks to get back on their display thread.
   * @param r the code to run
   */
  @Override
  public void asyncExecOnUiThread(Runnable r) {
    // Without a delegate, the runnable goes to the display of the manager's OperationTreePanel.
    if (this.delegate != null) {
      this.delegate.asyncExecOnUiThread(r);
    }
    else {
      this.manager.getDisplayHost().getDisplay().asyncExec(r);
    }
  }

  
  
  @Override
  public void showInfo(String text, String iconNameForText)
  {
    // This and the following view callbacks are dropped when no delegate is attached.
    if (this.delegate != null)
    {
      this.delegate.showInfo(text, iconNameForText);
    }
  }
  

  
  @Override
  public void showError(String message, String icon)
  {
    if (this.delegate != null)
    {
      this.delegate.showError(message, icon);
    }
  }
  
  @Override
  public void onNodeSelected(BsonNode df)
  {
    if (this.delegate != null)
    {
      this.delegate.onNodeSelected(df);
    }
  }
  
  @Override
  public void onNodeChange(BsonNode df, ChangeType status)
  {
    if (this.delegate != null)
    {
      this.delegate.onNodeChange(df, status);
    }
  }
  
  @Override
  public void onFieldRemoved(BsonNode df)
  {
    if (this.delegate != null)
    {
      this.delegate.onFieldRemoved(df);
    }
  }
  
  @Override
  public void onValueError(BsonNode df, Object value, String type)
  {
    if (this.delegate != null)
    {
      this.delegate.onValueError(df, value, type);
    }
  }

  @Override
  public void onRenameError(BsonNode df, String text, String icon)
  {
    if (this.delegate != null)
    {
      this.delegate.onRenameError(df, text, icon);
    }
  }
  
  @Override
  public void refreshDocument(DocumentNode df)
  {
    if (this.delegate != null)
    {
      this.delegate.refreshDocument(df);
    }
  }
  
  @Override
  public void refresh()
  {
    if (this.delegate != null)
    {
      this.delegate.refresh();
    }
  }
  
  @Override
  public void replaceDocument(DocumentNode src, DocumentNode dest)
  {
    if (this.delegate != null)
    {
      this.delegate.replaceDocument(src, dest);
    }
  }
  
  @Override
  public void setResult(AbstractQuery dn, boolean newState)
  {
    if (this.delegate != null)
    {
      this.delegate.setResult(dn, newState);
    }
  }
  
  @Override
  public void revealDocument(DocumentNode df)
  {
    if (this.delegate != null)
    {
      this.delegate.revealDocument(df);
    }
  }
  
  
  
  @Override
  public NamedGroup getResultNode()
  {
    if (this.delegate != null)
    {
      return this.delegate.getResultNode();
    }
    
    // Without a delegate, each call returns a new, empty-named NamedGroup.
    return new NamedGroup("");
  }

  @Override
  public DocumentEditor getDocumentFilter()
  {
    if (this.delegate != null)
    {
      return this.delegate.getDocumentFilter();
    }
    
    return null;
  }
  
  @Override
  public int nextDocumentCounter()
  {
    if (this.delegate != null)
    {
      return this.delegate.nextDocumentCounter();
    }
    
    return 0;
  }
}
