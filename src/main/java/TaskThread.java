/*
 * Background loading tasks kept in one static queue. submit adds a task and reorders the
 * not-yet-started ones by priority. startPending drops finished tasks and starts queued ones up to
 * five slots, and run calls the AppStorage loader for the task's type. A successful load sets done
 * so a later startPending removes the task, while a failed one hands the task to a new TaskQueue
 * thread kept in monitor. retry and retryPending clear the started flag so the task can be started
 * again, as a fresh copy if the thread already ran.
 */
import java.util.Vector;

class TaskThread extends Thread {
  /**
   * Shared by every task; after each sortQueue it holds started tasks first, then unstarted ones
   * in priority order.
   */
  private static Vector taskQueue = new Vector();
  public int type = 0;
  public int failureStep = 0;
  public String url = null;
  public int param = 0;
  public AppEntry target = null;
  public Item category = null;
  public int listKind = 0;
  /**
   * Counts non-forced retries only; a forced retry leaves it unchanged.
   */
  public int attempts = 0;
  protected boolean pending = false;
  /**
   * Set once startPending has started this thread and cleared by retry; countStarted counts it
   * against the five slots even after run has returned.
   */
  private boolean started = false;
  /**
   * Set by run only on a successful load; startPending removes the task once this is set and
   * neither it nor its monitor thread is alive.
   */
  protected boolean done = false;
  public byte[] data = null;
  public TaskQueue monitor = null;

  public TaskThread(int type, int failureStep, String url, int param, AppEntry target, Item category, int listKind) {
    this.type = type;
    this.failureStep = failureStep;
    this.url = url;
    this.param = param;
    this.target = target;
    this.category = category;
    this.listKind = listKind;
  }

  public final void submit() {
    taskQueue.addElement(this);
    sortQueue();
  }

  public final void retry(boolean force) {
    // Pre-increment lets the fifth non-forced call still reset (attempts becomes 5) while the
    // sixth leaves the task marked started; force skips the increment through short-circuit
    // evaluation.
    if (force || ++this.attempts <= 5) {
      this.started = false;
      this.pending = false;
    }
  }

  public static final void retryPending() {
    for (int index = 0; index < taskQueue.size(); index++) {
      TaskThread task = (TaskThread) taskQueue.elementAt(index);
      if (task.pending) {
        task.retry(true);
      }
    }
  }

  public static final void clearQueue() {
    taskQueue.removeAllElements();
  }

  // Drops finished tasks, then starts queued ones so that at most 5 run at once.
  public static final void startPending() {
    int free;
    for (free = taskQueue.size() - 1; free >= 0; --free) {
      TaskThread task = (TaskThread) taskQueue.elementAt(free);
      // A failed task keeps done false and so stays queued.
      if (task.done && !task.isAlive() && (task.monitor == null || !task.monitor.isAlive())) {
        taskQueue.removeElementAt(free);
      }
    }
    // Zero or negative when five or more tasks are marked started, so nothing new starts.
    free = 5 - countStarted();

    label: while (free > 0) {
      for (int index = 0; index < taskQueue.size(); index++) {
        if (!((TaskThread) taskQueue.elementAt(index)).started) {
          try {
            ((TaskThread) taskQueue.elementAt(index)).start();
            ((TaskThread) taskQueue.elementAt(index)).started = true;
            --free;
            // Rescans from the front so the next unstarted task is found.
            continue label;
          } catch (IllegalThreadStateException e) {
            // A thread cannot be started twice, so replace it with a fresh copy.
            TaskThread old = (TaskThread) taskQueue.elementAt(index);
            // The copy gets only the constructor fields, so attempts restarts at zero; the scan
            // moves past it, leaving it for a later call.
            TaskThread copy = new TaskThread(old.type, old.failureStep, old.url, old.param, old.target, old.category, old.listKind);
            taskQueue.removeElementAt(index);
            taskQueue.insertElementAt(copy, index);
          }
        }
      }
      // Reached when a full scan finds no task that can be started.
      return;
    }
  }

  private static final int countStarted() {
    int count = 0;

    for (int index = 0; index < taskQueue.size(); index++) {
      if (((TaskThread) taskQueue.elementAt(index)).started) {
        ++count;
      }
    }

    return count;
  }

  public final void run() {
    boolean success = false;
    switch (this.type) {
      case 0 -> success = AppStorage.loadMainCategories();
      case 1 -> success = AppStorage.loadMainCategory(this.category);
      case 2 -> {
        // Repeats while the loader returns true; a failure on the first call leaves success false
        // and sends the task to a monitor.
        while (AppStorage.loadCategoryContent(this.category, this.listKind)) {
          success = true;
        }
      }
      case 3 -> {
        while (AppStorage.loadSpecialContents()) {
          success = true;
        }
      }
      case 8 -> success = AppStorage.loadDataPackages();
      case 9 -> success = AppStorage.loadTexts();
      case 10 -> success = AppStorage.loadCategoryIcon(this.category);
      case 11 -> success = AppStorage.loadCategoryIcon(this.category);
      case 12 -> success = AppStorage.loadContentIcon(this.target);
      case 13 -> success = AppStorage.loadContentIcon(this.target);
      case 14 -> success = AppStorage.loadContentHottest(this.target);
      case 15 -> success = AppStorage.loadContentScreenshot(this.target, this.param);
      case 16 -> success = AppStorage.loadContentIcon(this.target);
      case 17 -> success = AppStorage.loadCategoryIcon(this.category);
      // Succeeds when the icon lookup returns an object other than item image 14, compared by
      // reference.
      case 20 -> success = GameImages.getItemImage(14) != AppStorage.getContentIcon(String.valueOf(this.target.uid));
      case 21 -> success = AppStorage.loadTexts();
      case 23 -> success = AppStorage.loadContentIcon(this.target);
      default -> {
      }
    }

    if (success) {
      this.done = true;
    } else {
      // Any false result, including an unknown type from the default branch, starts a TaskQueue
      // thread given this task.
      this.monitor = new TaskQueue(this);
      this.monitor.start();
    }
  }

  // Reorders the tasks not yet started: immediate types first, then deferred,
  // then those matching the current view, then other gated ones, then the rest.
  public static final void sortQueue() {
    Vector immediate = new Vector();
    Vector deferred = new Vector();
    Vector visible = new Vector();
    Vector gated = new Vector();
    Vector others = new Vector();

    int index;
    // Buckets keep the queue's existing order, so tasks of equal priority stay first-come
    // first-served.
    for (index = 0; index < taskQueue.size(); index++) {
      TaskThread task = (TaskThread) taskQueue.elementAt(index);
      if (!task.started) {
        boolean found = false;

        int typeIndex;
        for (typeIndex = 0; typeIndex < immediateTypes.length; typeIndex++) {
          if (task.type == immediateTypes[typeIndex]) {
            found = true;
            break;
          }
        }

        if (found) {
          immediate.addElement(task);
        } else {
          found = false;

          for (typeIndex = 0; typeIndex < gatedTypes.length; typeIndex++) {
            // gateFlags is parallel to gatedTypes: a type counts only while its paired menu is
            // current; otherwise the task falls to others.
            if (task.type == gatedTypes[typeIndex] && MenuItem.isCurrent(gateFlags[typeIndex])) {
              found = true;
              break;
            }
          }

          if (found) {
            typeIndex = 0;

            for (int deferredIndex = 0; deferredIndex < deferredTypes.length; deferredIndex++) {
              if (task.type == deferredTypes[deferredIndex]) {
                typeIndex = 1;
                break;
              }
            }

            // typeIndex is reused as a flag here, 1 when the type is also in deferredTypes.
            if (typeIndex != 0) {
              deferred.addElement(task);
            } else if ((task.type != 10 || !MenuItem.isCurrent(MenuItem.MENU_3) || MenuItem.selectedCategory.id != task.category.parentId) && (task.type != 12 || !MenuItem.isCurrent(MenuItem.MENU_8) || task.target.parentId != MenuItem.selectedSubcategory.id) && (task.type != 16 || !MenuItem.isCurrent(MenuItem.MENU_19) || task.target.parentId != MenuItem.selectedSearchCategory.id) && (task.type != 23 || !MenuItem.isCurrent(MenuItem.MENU_4))) {
              gated.addElement(task);
            } else {
              visible.addElement(task);
            }
          } else {
            others.addElement(task);
          }
        }
      }
    }

    // Removes from the end so indices stay valid; started tasks keep their places at the front and
    // the buckets are appended after them.
    for (index = taskQueue.size() - 1; index >= 0; --index) {
      if (!((TaskThread) taskQueue.elementAt(index)).started) {
        taskQueue.removeElementAt(index);
      }
    }

    for (index = 0; index < immediate.size(); index++) {
      taskQueue.addElement(immediate.elementAt(index));
    }

    for (index = 0; index < deferred.size(); index++) {
      taskQueue.addElement(deferred.elementAt(index));
    }

    for (index = 0; index < visible.size(); index++) {
      taskQueue.addElement(visible.elementAt(index));
    }

    for (index = 0; index < gated.size(); index++) {
      taskQueue.addElement(gated.elementAt(index));
    }

    for (index = 0; index < others.size(); index++) {
      taskQueue.addElement(others.elementAt(index));
    }
  }

  public static final int[] gatedTypes = {2, 0, 1, 18, 19, 3, 10, 12, 15, 11, 17, 16, 13, 14, 26};
  public static final int[] gateFlags = {MenuItem.MENU_8, MenuItem.MENU_2, MenuItem.MENU_3, MenuItem.MENU_20, MenuItem.MENU_19, MenuItem.MENU_6, MenuItem.MENU_3, MenuItem.MENU_8, MenuItem.MENU_11, MenuItem.MENU_2, MenuItem.MENU_20, MenuItem.MENU_19, MenuItem.MENU_6, MenuItem.MENU_6, MenuItem.MENU_4};
  /**
   * Checked before gatedTypes, so these always lead the unstarted tasks whatever menu is current.
   */
  public static final int[] immediateTypes = {21, 7, 6, 8, 9, 22, 24, 25, 20};
  /**
   * Each also appears in gatedTypes, so these are deferred only while their paired menu is
   * current.
   */
  public static final int[] deferredTypes = {2, 0, 1, 18, 19, 3};
}
