package pimi.lodoo.widgetsw.task;

/**
 * One row of the switches table: type is the switchid, value and value2 are param1 and param2.
 */
final class TaskAction
{
	int taskId;
	int type;
	String value;
	String value2;

	TaskAction(int taskId, int type, String value, String value2)
	{
		this.taskId = taskId;
		this.type = type;
		this.value = value;
		this.value2 = value2;
	}
}
