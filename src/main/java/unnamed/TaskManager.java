/*
 * Keeps every ProgressTask, newest first, and links them to an OperationTreePanel and to change
 * hooks. Creating, updating, cancelling and removing tasks each run every registered Runnable
 * hook, and most of them also add, refresh or remove the task's node in the panel. setListener has
 * to be called before tasks are created or updated, because those paths call the listener
 * directly.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.function.Function;

public class TaskManager
{
  private ArrayList tasks = new ArrayList();
  private OperationTreePanel listener;
  /**
   * Applied to each task that cancelTask visits, children before their parent.
   */
  private Function disposer;
  private ArrayList updateHooks = new ArrayList();
  
  public TaskManager(Function disposer)
  {
    this.disposer = disposer;
  }

  public void setListener(OperationTreePanel listener)
  {
    this.listener = listener;
  }

  public ProgressTask createTask(ClientView server, Function onDone, Function onError, boolean indeterminate, String title, String... labels)
  {
    ProgressTask task = new ProgressTask(this, server, onDone, onError, indeterminate, title, labels);
    
    // Inserting at index 0 keeps the newest task first in the list.
    this.tasks.add(0, task);
    
    this.listener.addNode(task);
    runUpdateHooks();

    return task;
  }

  public ProgressTask createSubtask(ProgressTask parent, ClientView server, Function onDone, Function onError, boolean indeterminate, String title, int flags, String... labels)
  {
    ProgressTask task = new ProgressTask(this, parent, server, onDone, onError, indeterminate, title, flags, labels);
    
    this.tasks.add(0, task);
    
    this.listener.addNode(task);
    runUpdateHooks();

    return task;
  }

  /**
   * Only selects the task's node in the panel; the task's state is not touched.
   */
  public void submitTask(ProgressTask viewPart2) {
    this.listener.selectNode(viewPart2);
  }
  
  public void notifyUpdated(ProgressTask task)
  {
    this.listener.refreshNode(task);
    runUpdateHooks();
  }

  /**
   * Cancels descendants first. Only a task still PENDING is marked ERROR with "Cancelled", which
   * also counts it as finished for its parent; a running task keeps its state.
   */
  public void cancelTask(ProgressTask task)
  {
    for (Iterator it = task.children.iterator(); it.hasNext();)
    {
      ProgressTask d = (ProgressTask)it.next();
      cancelTask(d);
    }
    
    this.disposer.apply(task);
    
    runUpdateHooks();
    
    
    if (task.getState() == TaskState2.PENDING) {
      task.finishWithError("", "Cancelled");
    }
  }
  
  public OperationTreePanel getDisplayHost()
  {
    return this.listener;
  }

  public void removeTask(ProgressTask task)
  {
    listener.removeNode(task);
    
    // Detaching the delegate stops later updates from reaching the view while the task object may
    // still be held elsewhere.
    task.clearDelegate();
    
    this.tasks.remove(task);

    runUpdateHooks();
  }

  /**
   * Counts RUNNING tasks only, so pending tasks and finished ones are excluded.
   */
  public int countRunning()
  {
    int count = 0;
    for (Iterator it = this.tasks.iterator(); it.hasNext();)
    {
      ProgressTask d = (ProgressTask)it.next();
      if (d.getState() == TaskState2.RUNNING)
      {
        count++;
      }
    }

    return count;
  }

  public void addChangeListener(Runnable runnable)
  {
    this.updateHooks.add(runnable);
  }
  
  private void runUpdateHooks()
  {
    for (Iterator it = this.updateHooks.iterator(); it.hasNext();)
    {
      Runnable r = (Runnable)it.next();
      r.run();
    }
  }

  /**
   * Matches the delegate by identity and detaches it; the tasks stay in the list and in the panel.
   */
  public void clearTasksFor(ClientView server) {
    for (Iterator it = this.tasks.iterator(); it.hasNext();)
    {
      ProgressTask d = (ProgressTask)it.next();
      if (d.getDelegate() == server)
      {
        d.clearDelegate();
      }
    }
  }
}
