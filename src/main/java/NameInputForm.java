import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.TextField;

/**
 * Form with a single text field and OK/Cancel commands. OK stores the
 * entered text; both commands return to the main canvas.
 */
public class NameInputForm extends Form implements CommandListener {
	public Command okCommand = null;
	public Command cancelCommand = null;
	public TextField nameField = null;
	
	public NameInputForm() {
		super(Config.getConfigLine(61));
		
		// Holds up to 15 characters of any text.
		this.nameField = new TextField("", "", 15, TextField.ANY);
		this.append(this.nameField);
		
		this.okCommand = new Command(Config.getConfigLine(62), Command.OK, 1);
		this.cancelCommand = new Command(Config.getConfigLine(63), Command.CANCEL, 2);
		
		this.addCommand(this.okCommand);
		this.addCommand(this.cancelCommand);
		this.setCommandListener(this);
	}
	
	/**
	 * Commands are matched by identity, so any other command does nothing. Cancel leaves
	 * searchText unchanged.
	 */
	public void commandAction(Command command, Displayable displayable) {
		if (command == this.okCommand) {
			// The text is stored as entered, including empty.
			AppEntry.searchText = this.nameField.getString();
			
			Apps.show(Apps.canvas);
		} else if (command == this.cancelCommand) {
			Apps.show(Apps.canvas);
		}
	}
}
