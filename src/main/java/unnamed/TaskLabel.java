/*
 * Holds one mutable text line of a ProgressTask, with references back to it.
 */
package unnamed;

class TaskLabel
{
  ProgressTask owner;
  String text;
  final ProgressTask task;

  TaskLabel(ProgressTask task, ProgressTask pt, String text)
  {
    this.task = task;
    this.owner = pt;
    this.text = text;
  }
}
