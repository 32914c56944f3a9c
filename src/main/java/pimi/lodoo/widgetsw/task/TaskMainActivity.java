/*
 * Shows all tasks through a cursor adapter that starts empty and gets a fresh cursor on every
 * resume, so edits saved in the task editor appear on return. A tap or the add button starts
 * TaskModifyActivity with the row id, or -1, in "task_id". A long press asks for confirmation and
 * then hands the row id to DeleteClickListener.
 */
package pimi.lodoo.widgetsw.task;

import android.app.AlertDialog;
import android.app.ListActivity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import java.text.DateFormatSymbols;

import pimi.lodoo.widgetsw.MyApplication;
import pimi.lodoo.widgetsw.R;
import pimi.lodoo.widgetsw.TaskDatabase;

/**
 * Lists the tasks. A tap edits a task, a long press asks to delete it, the add button opens a new
 * enabled task, which Save creates.
 */
public class TaskMainActivity extends ListActivity implements View.OnClickListener, AdapterView.OnItemLongClickListener
{
	TaskDatabase taskDatabase;
	LayoutInflater inflater;
	String amText;
	String pmText;
	private TaskCursorAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.task_main);
		this.taskDatabase = MyApplication.getInstance().getTaskDatabase();
		this.inflater = getLayoutInflater();
		// The default locale's AM and PM strings, at index 0 and 1, are kept in package-visible
		// fields.
		String[] ampm = new DateFormatSymbols().getAmPmStrings();
		this.amText = ampm[0];
		this.pmText = ampm[1];
		this.adapter = new TaskCursorAdapter(this, this, null);
		setListAdapter(this.adapter);
		getListView().setOnItemLongClickListener(this);
		findViewById(R.id.add_task).setOnClickListener(this);
	}

	@Override
	protected void onResume()
	{
		super.onResume();
		// Back from the edit screen the rows show what was saved.
		reloadTasks();
	}

	@Override
	protected void onDestroy()
	{
		// changeCursor closes the cursor it replaces, so passing null releases the last task
		// cursor.
		this.adapter.changeCursor(null);
		super.onDestroy();
	}

	final void reloadTasks()
	{
		this.adapter.changeCursor(this.taskDatabase.getAllTasks());
	}

	@Override
	public void onClick(View v)
	{
		editTask(-1);
	}

	@Override
	protected void onListItemClick(ListView l, View v, int position, long id)
	{
		// The adapter's row id is the task's _id column, cut to int for the extra.
		editTask((int) id);
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id)
	{
		new AlertDialog.Builder(this).setMessage(R.string.task_delete_confirm)
				.setPositiveButton(R.string.ok, new DeleteClickListener(this, (int) id))
				.setNegativeButton(R.string.cancel, null).show();
		// Returning true consumes the press, so onListItemClick does not also open the editor.
		return true;
	}

	private void editTask(int id)
	{
		startActivity(new Intent(this, TaskModifyActivity.class).putExtra("task_id", id));
	}
}
