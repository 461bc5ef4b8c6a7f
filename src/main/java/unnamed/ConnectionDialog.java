package unnamed;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;

import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.layout.GridDataFactory;
import org.eclipse.jface.layout.GridLayoutFactory;
import org.eclipse.jface.viewers.ArrayContentProvider;
import org.eclipse.jface.viewers.ListViewer;
import org.eclipse.jface.viewers.ViewerSorter;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.StackLayout;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Link;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.TabFolder;
import org.eclipse.swt.widgets.TabItem;
import org.eclipse.swt.widgets.Text;
import org.eclipse.swt.widgets.ToolBar;
import org.eclipse.swt.widgets.ToolItem;

public class ConnectionDialog extends BaseDialog {
    private static String infoIconPath = "/t3/utils/fi/16x16/information-3t.png";
    static String eyeIconPath = "/t3/utils/fc/connman/16x16/eye.png";
    static String eyeBlockedIconPath = "/t3/utils/fc/connman/16x16/eye-blocked_tn.png";
    private static String folderIconPath = "/t3/utils/fc/16x16/folder_explore.png";

    private final char defaultEchoChar = '\u0000';

    final char echoChar;

    protected final ConnectionManager connectionManager;

    private TabFolder tabFolder;
    private TabItem serverTab;
    private TabItem authTab;
    private TabItem sslTab;
    private TabItem advancedTab;

    private Text nameText;

    Combo connectionTypeCombo;

    Composite connectionStack;
    Composite directPanel;
    Composite replicaPanel;
    Composite shardPanel;

    Text directServerText;
    Text directPortText;

    private Combo memberSelectionCombo;
    ListViewer memberViewer;
    private Button addButton;
    private Button removeButton;
    private Button discoverButton;
    private Button setPreferredButton;

    private Text shardServerText;
    private Text shardPortText;
    private Combo readPrefCombo;

    private ConnectionType connectionType;
    private String serverAddress;
    private String serverPort;
    private ReplicaPref memberSelection = ReplicaPref.PRIMARY;
    ArrayList members = new ArrayList();
    private String shardServer;
    private int serverPortNumber;
    private ShardReadPref readPreference = ShardReadPref.defaultShardReadPref();

    Text authDbText;
    Text userNameText;
    Text passwordText;
    ToolBar passwordToolBar;

    ToolBar manualDbToolBar;
    Label databasesLabel;
    Button manualListCheckbox;
    Text databasesText;
    Label databasesHintLabel;

    private String connectionName;
    private boolean useAuth;
    private String authDb;
    private String userName;
    private char[] passwordChars = new char[]{};
    private String[] databases;

    Button sshCheckbox;
    private Text sshAddressText;
    private Text sshPortText;
    private Text sshUserText;
    Text sshPasswordText;
    private Combo sshAuthModeCombo;
    Text privateKeyText;
    Text passphraseText;
    Button unprotectedKeyCheckbox;
    ToolBar sshPasswordToolBar;
    ToolBar privateKeyToolBar;
    ToolBar passphraseToolBar;
    private Label sshPasswordLabel;
    private Label privateKeyLabel;
    private Label passphraseLabel;
    private Label passphraseSpacerLabel;
    private Composite sshPasswordPanel;
    private Composite privateKeyPanel;
    private Composite passphrasePanel;
    private boolean useSsh;
    private String sshHost;
    private String sshPort;
    private String sshUser;
    private AuthMode authMode;
    private char[] sshPasswordChars = new char[]{};
    private String privateKeyPath;
    private char[] passphraseChars = new char[]{};
    private boolean keyProtected;

    Button useSslCheckbox;
    private Button selfSignedCheckbox;
    private boolean useSsl;
    private boolean acceptSelfSigned;

    Button authCheckbox;

    private Text idleTimeText;
    private int maxIdleTime;
    private Button testButton;

    public ConnectionDialog(Shell shell, ConnectionManager connectionManager) {
        super(shell);
        setBlockOnOpen(true);
        setShellStyle(65648);

        this.connectionManager = connectionManager;

        if (!OperatingSystem.isMac() && !OperatingSystem.isWindows())
            echoChar = '*';
        else {
            echoChar = '\u25cf';
        }
    }

    @Override
    protected void configureShell(Shell shell) {
        super.configureShell(shell);
    }

    protected void setConnection(ConnectionInfo2 i) {
        populateFrom(i);
    }

    public void clearPasswords() {
        Arrays.fill(passwordChars, ' ');
        Arrays.fill(sshPasswordChars, ' ');
        Arrays.fill(passphraseChars, ' ');
    }

    public ConnectionInfo2 buildConnection() {
        ConnectionInfo2 i = new ConnectionInfo2();
        i.isOneOff = false;

        i.name = connectionName;
        i.setConnectionMode(connectionType);
        i.server = serverAddress;
        i.port = serverPort;
        i.setReplicaConnectionPrefs(memberSelection);
        i.setReplicaMembers((ReplicaSetMember[]) members.toArray(new ReplicaSetMember[members.size()]));

        i.setShardPort(serverPortNumber);
        i.setShardServer(shardServer);
        i.setShardReplicaReadPrefs(readPreference);

        i.useAuthentication = useAuth;
        i.userDB = authDb;
        i.userName = userName;
        i.visibleDatabases = databases;

        i.setUseSSH(useSsh);
        i.setSshUserName(sshUser);
        i.setSshPort(sshPort);
        i.setSshAddress(sshHost);
        i.setSshAuthMode(authMode);
        i.setSshPrivateKeyPath(privateKeyPath);
        i.setUseSshPrivateKeyPassword(keyProtected);

        i.setUseSSL(useSsl);
        i.setAcceptSelfSignedCerts(acceptSelfSigned);

        final boolean record = (passwordChars.length > 0) || (sshPasswordChars.length > 0) || (passphraseChars.length > 0);
        i.setUserPwd(passwordChars, record);
        i.setSshPassword(sshPasswordChars, record);
        i.setSshPrivateKeyPassword(passphraseChars, record);

        i.setAdvancedMaxConnectionIdleTime(maxIdleTime);
        return i;
    }

    private void updateWidgets() {
        nameText.setText(connectionName);

        directServerText.setText(serverAddress);
        directPortText.setText(serverPort);

        switch (memberSelection) {
            case PRIMARY:
                memberSelectionCombo.select(0);
                break;
            case SECONDARY:
                memberSelectionCombo.select(1);
                break;
            case PREFERRED:
                memberSelectionCombo.select(2);
        }

        memberViewer.setInput(members);
        memberViewer.refresh(true);

        shardServerText.setText(shardServer);
        shardPortText.setText("" + serverPortNumber);

        switch (readPreference) {
            case PRIMARY:
                readPrefCombo.select(0);
                break;
            case PRIMARY_PREFERRED:
                readPrefCombo.select(1);
                break;
            case SECONDARY:
                readPrefCombo.select(2);
                break;
            case SECONDARY_PREFERRED:
                readPrefCombo.select(3);
                break;
            case NEAREST:
                readPrefCombo.select(4);
        }

        StackLayout stack = (StackLayout) connectionStack.getLayout();
        switch (connectionType) {
            case DIRECT:
                connectionTypeCombo.select(0);
                stack.topControl = directPanel;
                break;
            case REPLICA:
                connectionTypeCombo.select(1);
                stack.topControl = replicaPanel;
                break;
            case SHARD:
                connectionTypeCombo.select(2);
                stack.topControl = shardPanel;
                break;
        }
        connectionStack.layout();
        authCheckbox.setSelection(this.useAuth);

        authDbText.setText(this.authDb);
        userNameText.setText(this.userName);
        passwordText.setTextChars(passwordChars);

        if (this.useAuth) {
            authDbText.setEnabled(true);
            userNameText.setEnabled(true);
            passwordText.setEnabled(true);
            passwordToolBar.setEnabled(true);
            manualListCheckbox.setEnabled(true);
            manualListCheckbox.setSelection(this.databases.length > 0);
            databasesLabel.setVisible(this.databases.length > 0);
            databasesText.setVisible(this.databases.length > 0);
            databasesHintLabel.setVisible(this.databases.length > 0);
            manualDbToolBar.setEnabled(true);
            databasesText.setText(ConnectionInfo2.join(this.databases));
        }

        sshCheckbox.setSelection(this.useSsh);

        sshAddressText.setText(this.sshHost);
        sshPortText.setText(this.sshPort);
        sshUserText.setText(this.sshUser);
        switch (authMode) {
            case PASSWORD:
                sshAuthModeCombo.select(0);
                break;
            case PRIVATE_KEY:
                sshAuthModeCombo.select(1);
        }
        updateAuthMode();
        setSshFieldsEnabled(this.useSsh);

        useSslCheckbox.setSelection(useSsl);
        selfSignedCheckbox.setSelection(acceptSelfSigned);
        setSslFieldsEnabled(useSsl);

        idleTimeText.setText(Integer.toString(maxIdleTime));
    }

    private void populateFrom(ConnectionInfo2 i) {
        connectionName = i.getName();
        connectionType = i.getConnectionMode();
        serverAddress = i.getServer();
        serverPort = i.getPort();
        memberSelection = i.getReplicaConnectionPrefs();
        members = new ArrayList(Arrays.asList(i.getReplicaMembers()));
        serverPortNumber = i.getShardPort();
        shardServer = i.getShardServer();
        readPreference = i.getShardReplicaReadPrefs();
        useAuth = i.isUseAuthentication();
        authDb = i.getUserDB();
        userName = i.getUserName();
        passwordChars = i.getUserPwd();
        databases = i.getVisibleDatabases();

        sshHost = i.getSshAddress();
        sshPort = i.getSshPort();
        sshUser = i.getSshUserName();
        authMode = i.getSshAuthMode();
        sshPasswordChars = i.getSshPassword();
        privateKeyPath = i.getSshPrivateKeyPath();
        passphraseChars = i.getSshPrivateKeyPassword();
        keyProtected = i.isUseSshPrivateKeyPassword();
        useSsh = i.isUseSSH();

        useSsl = i.isUseSSL();
        acceptSelfSigned = i.isAcceptSelfSignedCerts();

        maxIdleTime = i.getAdvancedMaxConnectionIdleTime();
    }

    protected void readWidgets()
    {
        try {
            connectionName = nameText.getText().trim();

            switch (connectionTypeCombo.getSelectionIndex()) {
                case 0:
                    connectionType = ConnectionType.DIRECT;
                    break;
                case 1:
                    connectionType = ConnectionType.REPLICA;
                    break;
                case 2:
                    connectionType = ConnectionType.SHARD;
            }


            serverAddress = directServerText.getText().trim();
            serverPort = directPortText.getText().trim();
            switch (memberSelectionCombo.getSelectionIndex()) {
                case 0:
                    memberSelection = ReplicaPref.PRIMARY;
                    break;
                case 1:
                    memberSelection = ReplicaPref.SECONDARY;
                    break;
                case 2:
                    memberSelection = ReplicaPref.PREFERRED;
            }


            switch (readPrefCombo.getSelectionIndex()) {
                case 0:
                    readPreference = ShardReadPref.PRIMARY;
                    break;
                case 1:
                    readPreference = ShardReadPref.PRIMARY_PREFERRED;
                    break;
                case 2:
                    readPreference = ShardReadPref.SECONDARY;
                    break;
                case 3:
                    readPreference = ShardReadPref.SECONDARY_PREFERRED;
                    break;
                case 4:
                    readPreference = ShardReadPref.NEAREST;
            }

            try {
                serverPortNumber = Integer.parseInt(shardPortText.getText().trim());
            } catch (NumberFormatException e) {
                if (connectionType.equals(ConnectionType.SHARD))
                    throw new Exception("The mongos port number is invalid: " + shardPortText.getText().trim() + "\n" + e.getMessage());
                else {
                    serverPortNumber = 27017;
                }
            }
            shardServer = shardServerText.getText().trim();

            useAuth = authCheckbox.getSelection();
            authDb = authDbText.getText().trim();
            userName = userNameText.getText().trim();
            passwordChars = passwordText.getTextChars();

            if (manualListCheckbox.getSelection()) {
                databases = ConnectionInfo2.split(databasesText.getText());
            } else {
                databases = new String[0];
            }

            useSsl = useSslCheckbox.getSelection();
            acceptSelfSigned = selfSignedCheckbox.getSelection();

            sshHost = sshAddressText.getText().trim();
            sshPort = sshPortText.getText().trim();
            sshUser = sshUserText.getText().trim();

            useSsh = sshCheckbox.getSelection();

            if (sshAuthModeCombo.getSelectionIndex() == 0) {
                authMode = AuthMode.PASSWORD;
            } else {
                authMode = AuthMode.PRIVATE_KEY;
            }

            switch (authMode) {
                case PASSWORD:
                    if (null != sshPasswordText && !sshPasswordText.isDisposed()) {
                        sshPasswordChars = sshPasswordText.getTextChars();
                    }
                    break;
                case PRIVATE_KEY:
                    if (null != passphraseText && !passphraseText.isDisposed()) {
                        passphraseChars = passphraseText.getTextChars();
                    }
                    if (null != privateKeyText && !privateKeyText.isDisposed()) {
                        privateKeyPath = privateKeyText.getText();
                    }
                    if (null != unprotectedKeyCheckbox && !unprotectedKeyCheckbox.isDisposed()) {
                        keyProtected = !unprotectedKeyCheckbox.getSelection();
                    }
            }

            try {
                maxIdleTime = Integer.parseInt(idleTimeText.getText().trim());
            } catch (NumberFormatException e) {
                idleTimeText.setText("0");
                maxIdleTime = 0;
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    @Override
    protected Control createDialogArea(Composite parent) {
        Composite top = (Composite) super.createDialogArea(parent);
        GridData gd = new GridData(GridData.FILL_BOTH);
        gd.minimumWidth = 550;
        top.setLayoutData(gd);

        GridLayout gl = new GridLayout(1, false);
        gl.marginHeight = 10;
        gl.marginWidth = 10;
        gl.horizontalSpacing = 10;
        gl.verticalSpacing = 10;
        top.setLayout(gl);

        new Label(top, SWT.NONE).setText("Enter a name for this connection:");

        this.nameText = new Text(top, SWT.BORDER);
        this.nameText.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false, 1, 1));

        this.tabFolder = new TabFolder(top, 0);
        this.tabFolder.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true, 1, 1));

        this.serverTab = new TabItem(this.tabFolder, 0);
        this.serverTab.setText("Server");
        createServerTab();

        this.authTab = new TabItem(this.tabFolder, 0);
        this.authTab.setText("Authentication");
        createAuthTab();

        this.sslTab = new TabItem(this.tabFolder, 0);
        this.sslTab.setText("SSL");
        createSslTab();

        this.sslTab = new TabItem(this.tabFolder, 0);
        this.sslTab.setText("SSH Tunnel");
        createSshTab();

        this.advancedTab = new TabItem(this.tabFolder, 0);
        this.advancedTab.setText("Advanced");
        createAdvancedTab();

        top.pack(true);
        return top;
    }

    @Override
    protected void afterCreate() {
        this.memberViewer.setInput(this.members);
        updateWidgets();
    }

    @Override
    protected void createButtonsForButtonBar(Composite parent) {
        parent.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false));

        this.testButton = createButton(parent, 3, "&Test Connection", true);
        this.testButton.addSelectionListener(new TestConnectionListener(this));

        new Label(parent, SWT.NONE).setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false));

        GridLayout gl = (GridLayout) parent.getLayout();
        gl.numColumns += 1;
        gl.makeColumnsEqualWidth = false;

        Button saveButton = createButton(parent, 0, "&Save", true);
        saveButton.setToolTipText("CTRL + Enter or Cmd + Enter");
        createButton(parent, 1, IDialogConstants.CANCEL_LABEL, false);
    }

    @Override
    protected void cancelPressed() {
        if (this.connectionManager.hasActive()) {
            this.connectionManager.closeActive();
            setOkEnabled(true);
            setReplicaControlsEnabled(true);
        } else {
            clearPasswords();
            super.cancelPressed();
        }
    }

    @Override
    protected void okPressed() {
        try {
            readWidgets();
        } catch (Exception e) {
            MessageDialog.openError(getShell(), "Error", e.getMessage());
            return;
        }
        if ((this.connectionType.equals(ConnectionType.REPLICA)) &&
                (this.memberSelection.equals(ReplicaPref.PREFERRED))) {
            boolean preferredDefined = false;
            Iterator i = this.members.iterator();


            while (i.hasNext()) {
                ReplicaSetMember member = (ReplicaSetMember) i.next();
                if (member.isPreferred()) {
                    preferredDefined = true;
                    break;
                }
            }
            if (!preferredDefined) {
                MessageDialog.openWarning(
                        getShell(),
                        "Connection Details",
                        "Please review the configuration of your replica set connection.\n\nThe preferred member of the replica set was not specified.");
                return;
            }
        }

        super.okPressed();
    }

    final boolean importUri(String result, boolean reportFailure) {
        try {
            ConnectionInfo2 info = this.connectionManager.findConnection(result.trim());

            info.setName(this.nameText.getText().trim());
            populateFrom(info);
            updateWidgets();
            return true;
        } catch (Exception e) {
            if (reportFailure) {
                MessageDialog.openInformation(getShell(), "Failed to import the URI", e.getMessage());
            }
        }
        return false;
    }

    private void createServerTab() {
        Composite top = new Composite(tabFolder, SWT.NONE);
        this.serverTab.setControl(top);

        GridLayout gl = new GridLayout(4, false);
        gl.marginHeight = 10;
        gl.marginWidth = 10;
        gl.horizontalSpacing = 10;
        gl.verticalSpacing = 5;
        gl.marginTop = 10;
        top.setLayout(gl);

        new Label(top, SWT.NONE).setText("Connection Type:");

        this.connectionTypeCombo = new Combo(top, SWT.DROP_DOWN | SWT.READ_ONLY);
        GridData gd = new GridData(SWT.FILL, SWT.CENTER, true, false, 3, 1);
        this.connectionTypeCombo.setLayoutData(gd);

        this.connectionTypeCombo.setItems(new String[]{
                "Direct Connection", "Replica Set", "Sharded Cluster (mongos)"});
        this.connectionTypeCombo.select(0);
        this.connectionTypeCombo.addSelectionListener(new ApplyListener4(this));

        Label filler = new Label(top, SWT.SEPARATOR | SWT.HORIZONTAL);
        filler.setLayoutData(GridDataFactory.fillDefaults().span(4, 1).grab(true, false).indent(0, 5).create());

        this.connectionStack = new Composite(top, SWT.NONE);
        this.connectionStack.setLayoutData(GridDataFactory.fillDefaults().span(4, 1).indent(0, 5).grab(true, false).create());
        StackLayout stackLayout = new StackLayout();
        this.connectionStack.setLayout(stackLayout);

        this.directPanel = createDirectPanel(this.connectionStack);
        this.replicaPanel = createReplicaPanel(this.connectionStack);
        this.shardPanel = createShardPanel(this.connectionStack);

        stackLayout.topControl = this.directPanel;

        Composite panel = new Composite(top, SWT.NONE);
        panel.setLayoutData(GridDataFactory.fillDefaults().grab(true, true).span(4, 1).hint(0, 0).create());

        Label separator = new Label(top, SWT.SEPARATOR | SWT.HORIZONTAL);
        separator.setLayoutData(GridDataFactory.fillDefaults().span(4, 1).grab(true, false).indent(0, 0).create());

        Composite buttonPanel = new Composite(top, SWT.NONE);
        buttonPanel.setLayoutData(GridDataFactory.fillDefaults().span(4, 1).indent(0, 5).grab(true, false).create());
        GridLayout bgl = new GridLayout(2, false);
        bgl.horizontalSpacing = 15;
        bgl.verticalSpacing = 15;
        bgl.marginWidth = 0;
        bgl.marginHeight = 0;
        bgl.marginBottom = 0;
        bgl.marginTop = 0;
        buttonPanel.setLayout(bgl);

        Button fromUriButton = new Button(buttonPanel, SWT.PUSH);
        setButtonLayoutData(fromUriButton);
        fromUriButton.setText("&From URI...");
        fromUriButton.addSelectionListener(new ImportUriListener(this));

        Link fromUriLink = new Link(buttonPanel, SWT.WRAP);
        fromUriLink.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false, 1, 1));
        fromUriLink.setText("Use this option to import connection details from a URI");

        Button toUriButton = new Button(buttonPanel, SWT.PUSH);
        setButtonLayoutData(toUriButton);
        toUriButton.setText("To &URI...");
        toUriButton.addSelectionListener(new ExportUriListener(this));

        Link toUriLink = new Link(buttonPanel, SWT.WRAP);
        toUriLink.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false, 1, 1));
        toUriLink.setText("Use this option to export complete connection details to a URI");
    }

    final void syncConnectionType() {
        StackLayout stack = (StackLayout) this.connectionStack.getLayout();
        switch (this.connectionTypeCombo.getSelectionIndex()) {
            case 0:
                if (stack.topControl == this.shardPanel) {
                    directServerText.setText(this.shardServerText.getText());
                    directPortText.setText(this.shardPortText.getText());
                }
                stack.topControl = this.directPanel;
                break;
            case 1:
                stack.topControl = this.replicaPanel;
                break;
            case 2:
                if (stack.topControl == this.directPanel) {
                    this.shardServerText.setText(this.directServerText.getText());
                    this.shardPortText.setText(this.directPortText.getText());
                }
                stack.topControl = this.shardPanel;
        }
        this.connectionStack.layout();
    }

    private Composite createReplicaPanel(Composite parent) {
        Composite top = new Composite(parent, SWT.NONE);

        top.setLayout(GridLayoutFactory.fillDefaults().numColumns(4).spacing(10, 5).create());

        Label selectionLabel = new Label(top, SWT.NONE);
        selectionLabel.setText("Connect to:");

        this.memberSelectionCombo = new Combo(top, SWT.DROP_DOWN | SWT.READ_ONLY);
        GridData gd = new GridData(SWT.FILL, SWT.CENTER, true, false, 2, 1);
        this.memberSelectionCombo.setLayoutData(gd);
        this.memberSelectionCombo.setItems(new String[]{"The Primary", "Any Secondary", "The Preferred Member"});
        this.memberSelectionCombo.select(0);
        this.memberSelectionCombo.setData("prevSelection", Integer.valueOf(this.memberSelectionCombo.getSelectionIndex()));

        ToolBar selectionInfoToolBar = new ToolBar(top, SWT.FLAT);
        selectionInfoToolBar.setLayoutData(new GridData(SWT.RIGHT, SWT.CENTER, false, false));
        ToolItem selectionInfoItem = new ToolItem(selectionInfoToolBar, SWT.PUSH);
        selectionInfoItem.setImage(ImageCache.getImage(infoIconPath));
        selectionInfoItem.addSelectionListener(new ReplicaSetHelpListener(this, selectionInfoToolBar));

        Label membersLabel = new Label(top, SWT.NONE);
        membersLabel.setLayoutData(new GridData(SWT.FILL, SWT.TOP, false, false));
        membersLabel.setText("Members:");

        Composite buttonPanel = new Composite(top, SWT.NONE);
        buttonPanel.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true, 2, 2));
        GridLayout blp = new GridLayout(2, false);
        blp.marginHeight = 0;
        blp.marginWidth = 0;
        blp.horizontalSpacing = 10;
        blp.verticalSpacing = 5;
        blp.marginTop = 0;
        buttonPanel.setLayout(blp);

        this.memberViewer = new ListViewer(buttonPanel, 2562);
        GridData vd = new GridData(SWT.FILL, SWT.FILL, true, true, 1, 4);
        this.memberViewer.getList().setLayoutData(vd);
        this.memberViewer.setContentProvider(new ArrayContentProvider());
        this.memberViewer.setLabelProvider(new ReplicaMemberLabelProvider(this));
        this.memberViewer.setSorter(new ViewerSorter());
        this.memberViewer.addOpenListener(new ReplicaMemberOpenListener(this));

        this.addButton = new Button(buttonPanel, SWT.PUSH);
        this.addButton.setLayoutData(new GridData(SWT.FILL, SWT.TOP, false, false));
        this.addButton.setText("&Add...");
        this.addButton.addSelectionListener(new AddMemberSelectionListener(this));

        this.removeButton = new Button(buttonPanel, SWT.PUSH);
        this.removeButton.setLayoutData(new GridData(SWT.FILL, SWT.TOP, false, false));
        this.removeButton.setText("&Remove");
        this.removeButton.addSelectionListener(new RemoveMemberSelectionListener(this));

        this.discoverButton = new Button(buttonPanel, SWT.PUSH);
        this.discoverButton.setLayoutData(new GridData(SWT.FILL, SWT.TOP, false, false));
        this.discoverButton.setText("&Discover");
        this.discoverButton.addSelectionListener(new DiscoverReplicaSetListener(this));

        this.setPreferredButton = new Button(buttonPanel, SWT.PUSH);
        this.setPreferredButton.setLayoutData(new GridData(SWT.FILL, SWT.TOP, false, false));
        this.setPreferredButton.setText("&Set Preferred");
        this.setPreferredButton.addSelectionListener(new PreferredMemberListener(this));

        new Label(top, SWT.NONE);

        Label connTypeLabel = new Label(top, SWT.NONE);
        connTypeLabel.setText("Connection Type:");
        connTypeLabel.setVisible(false);

        return top;
    }

    private Composite createDirectPanel(Composite parent) {
        Composite top = new Composite(parent, SWT.NONE);

        top.setLayout(GridLayoutFactory.fillDefaults().numColumns(4).spacing(10, 5).create());

        Label serverLabel = new Label(top, SWT.NONE);
        serverLabel.setText("Server:");

        this.directServerText = new Text(top, SWT.BORDER);
        GridData gd = new GridData(SWT.FILL, SWT.CENTER, true, false, 1, 1);
        this.directServerText.setLayoutData(gd);

        Label portLabel = new Label(top, SWT.NONE);
        portLabel.setText("Port:");

        this.directPortText = new Text(top, SWT.BORDER);
        gd = new GridData(SWT.LEFT, SWT.CENTER, false, false, 1, 1);
        gd.widthHint = 50;
        this.directPortText.setLayoutData(gd);

        Label connTypeLabel = new Label(top, SWT.NONE);
        connTypeLabel.setText("Connection Type:");
        connTypeLabel.setVisible(false);

        Label instructionsLabel = new Label(top, SWT.NONE);
        instructionsLabel.setText("Enter the host name or IP address and the port of your mongodb server");
        instructionsLabel.setLayoutData(new GridData(SWT.LEFT, SWT.CENTER, false, false, 3, 1));

        return top;
    }

    private Composite createShardPanel(Composite parent) {
        Composite top = new Composite(parent, SWT.NONE);
        top.setLayout(GridLayoutFactory.fillDefaults().numColumns(4).spacing(10, 5).create());

        Label serverLabel = new Label(top, SWT.NONE);
        serverLabel.setText("Server:");

        this.shardServerText = new Text(top, SWT.BORDER);
        GridData gd = new GridData(SWT.FILL, SWT.CENTER, true, false, 1, 1);
        this.shardServerText.setLayoutData(gd);

        Label portLabel = new Label(top, SWT.NONE);
        portLabel.setText("Port:");

        this.shardPortText = new Text(top, SWT.BORDER);

        gd = new GridData(SWT.LEFT, SWT.CENTER, false, false, 1, 1);
        gd.widthHint = 50;
        this.shardPortText.setLayoutData(gd);

        Label connTypeLabel = new Label(top, SWT.NONE);
        connTypeLabel.setText("Connection Type:");
        connTypeLabel.setVisible(false);


        Label instructionsLabel = new Label(top, SWT.NONE);
        instructionsLabel.setText("Enter the host name or IP address and the port of your mongos instance");
        instructionsLabel.setLayoutData(new GridData(SWT.LEFT, SWT.CENTER, false, false, 3, 1));

        Label preferencesLabel = new Label(top, SWT.NONE);
        preferencesLabel.setLayoutData(GridDataFactory.fillDefaults().span(5, 1).create());


        Label readPrefLabel = new Label(top, SWT.NONE);
        readPrefLabel.setText("Read Preference:");

        Composite buttonPanel = new Composite(top, SWT.NONE);
        buttonPanel.setLayoutData(GridDataFactory.fillDefaults().span(3, 1).grab(true, false).create());
        buttonPanel.setLayout(GridLayoutFactory.fillDefaults().numColumns(2).spacing(10, 5).margins(0, 0).create());

        this.readPrefCombo = new Combo(buttonPanel, SWT.DROP_DOWN | SWT.READ_ONLY);
        GridData vd = new GridData(SWT.FILL, SWT.CENTER, true, false, 1, 1);
        this.readPrefCombo.setLayoutData(vd);
        this.readPrefCombo.setItems(new String[]{"primary", "primaryPreferred", "secondary", "secondaryPreferred", "nearest"});
        this.readPrefCombo.setData("prevSelection", Integer.valueOf(this.readPrefCombo.getSelectionIndex()));


        ToolBar selectionInfoToolBar = new ToolBar(buttonPanel, SWT.FLAT);
        selectionInfoToolBar.setLayoutData(new GridData(SWT.RIGHT, SWT.CENTER, false, false));
        ToolItem selectionInfoItem = new ToolItem(selectionInfoToolBar, SWT.PUSH);
        selectionInfoItem.setImage(ImageCache.getImage(infoIconPath));
        selectionInfoItem.addSelectionListener(new ReadPreferenceHelpListener(this, selectionInfoToolBar));

        return top;
    }

    private void createAuthTab() {
        Composite top = new Composite(tabFolder, SWT.NONE);
        this.authTab.setControl(top);

        GridLayout gl = new GridLayout(4, false);
        gl.marginHeight = 10;
        gl.marginWidth = 10;
        gl.horizontalSpacing = 10;
        gl.verticalSpacing = 5;
        gl.marginTop = 10;
        top.setLayout(gl);

        this.authCheckbox = new Button(top, SWT.CHECK);
        this.authCheckbox.setLayoutData(new GridData(SWT.LEFT, SWT.CENTER, false, false, 4, 1));
        this.authCheckbox.setText("&Use authentication");
        this.authCheckbox.addSelectionListener(new SshToggleListener(this));

        new Label(top, SWT.NONE);
        new Label(top, SWT.NONE);
        new Label(top, SWT.NONE);
        new Label(top, SWT.NONE);

        new Label(top, SWT.NONE).setText("User DB:");

        this.authDbText = new Text(top, SWT.BORDER);
        this.authDbText.setEnabled(false);
        this.authDbText.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false, 3, 1));

        new Label(top, SWT.NONE);
        new Label(top, SWT.NONE).setText("The database where the user is defined");

        new Label(top, SWT.NONE);
        new Label(top, SWT.NONE);
        new Label(top, SWT.NONE);
        new Label(top, SWT.NONE);
        new Label(top, SWT.NONE);
        new Label(top, SWT.NONE);

        new Label(top, SWT.NONE).setText("User name:");

        this.userNameText = new Text(top, SWT.BORDER);
        this.userNameText.setEnabled(false);
        this.userNameText.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false, 3, 1));

        new Label(top, SWT.NONE).setText("Password:");

        Composite pwdPanel = new Composite(top, SWT.NONE);
        pwdPanel.setLayoutData(new GridData(SWT.FILL, SWT.TOP, true, false, 3, 1));

        GridLayout ppl = new GridLayout(2, false);
        ppl.marginHeight = 0;
        ppl.marginWidth = 0;
        ppl.horizontalSpacing = 5;
        ppl.verticalSpacing = 0;
        ppl.marginTop = 0;
        pwdPanel.setLayout(ppl);

        this.passwordText = new Text(pwdPanel, SWT.BORDER);
        this.passwordText.setEnabled(false);
        this.passwordText.setLayoutData(new GridData(SWT.FILL, SWT.TOP, true, false, 1, 1));
        this.passwordText.setEchoChar(this.echoChar);

        this.passwordToolBar = new ToolBar(pwdPanel, SWT.FLAT);
        this.passwordToolBar.setLayoutData(new GridData(SWT.RIGHT, SWT.CENTER, false, false));

        ToolItem showItem = new ToolItem(this.passwordToolBar, SWT.PUSH);
        showItem.setImage(ImageCache.getImage(eyeIconPath));
        showItem.addSelectionListener(new ShowPasswordToggleListener(this, showItem));

        ToolItem helpItem = new ToolItem(this.passwordToolBar, SWT.PUSH);
        helpItem.setImage(ImageCache.getImage(infoIconPath));
        helpItem.addSelectionListener(new PasswordHelpListener(this));
        this.passwordToolBar.setEnabled(false);

        createDatabasesSection(top);
    }

    private void createDatabasesSection(Composite panel) {
        Composite databasesLabelContainer = new Composite(panel, SWT.NONE);
        databasesLabelContainer.setLayoutData(
                GridDataFactory.fillDefaults().grab(true, false).span(4, 1).indent(0, 10).create());
        databasesLabelContainer.setLayout(PopupHelper.createZeroMarginLayout(2));

        this.manualListCheckbox = new Button(databasesLabelContainer, SWT.CHECK);
        this.manualListCheckbox.setText("Manually list visible databases");
        this.manualListCheckbox.setEnabled(false);
        this.manualListCheckbox.addSelectionListener(new ProxyVisibilityListener(this));


        String text = "Non-admin users typically are not authorized to list the names of the databases on the server.\n\nIn most cases, MongoChef will discover the databases visible to these users automatically via the roles they have been granted. However, in some cases (e.g. when connecting to a secondary), such user information isn't available.\n\nFor these cases, you can manually specify the database names that should be visible to the user here.";
        this.manualDbToolBar = PopupHelper.createHelpToolBar(databasesLabelContainer, text, 450);
        this.manualDbToolBar.setEnabled(false);

        this.databasesLabel = new Label(panel, SWT.NONE);
        this.databasesLabel.setText("Databases:");
        this.databasesLabel.setVisible(false);

        this.databasesText = new Text(panel, SWT.BORDER);
        this.databasesText.setLayoutData(GridDataFactory.fillDefaults().grab(true, false).span(3, 1).create());
        this.databasesText.setVisible(false);


        new Label(panel, SWT.NONE);
        this.databasesHintLabel = new Label(panel, SWT.NONE);
        this.databasesHintLabel.setText("Databases visible for non-admin users on secondaries (comma-separated)");
        this.databasesHintLabel.setVisible(false);
        this.databasesHintLabel.setLayoutData(GridDataFactory.fillDefaults().grab(true, false).span(3, 1).create());
    }

    private void createSshTab() {
        Composite top = new Composite(tabFolder, SWT.NONE);
        this.sslTab.setControl(top);

        GridLayout gl = new GridLayout(4, false);
        gl.marginHeight = 10;
        gl.marginWidth = 10;
        gl.horizontalSpacing = 10;
        gl.verticalSpacing = 5;
        gl.marginTop = 10;
        top.setLayout(gl);

        this.sshCheckbox = new Button(top, SWT.CHECK);
        this.sshCheckbox.setLayoutData(new GridData(SWT.LEFT, SWT.CENTER, true, false, 4, 1));
        this.sshCheckbox.setText("&Use SSH tunnel to connect");
        this.sshCheckbox.addSelectionListener(new SslToggleListener(this));

        Label filler = new Label(top, SWT.NONE);
        filler.setLayoutData(new GridData(SWT.LEFT, SWT.CENTER, false, false, 4, 1));

        Label sshHostLabel = new Label(top, SWT.NONE);
        sshHostLabel.setText("SSH Address:");

        this.sshAddressText = new Text(top, SWT.BORDER);
        GridData sad = new GridData(SWT.FILL, SWT.CENTER, true, false);
        this.sshAddressText.setLayoutData(sad);

        Label sshPortLabel = new Label(top, SWT.NONE);
        sshPortLabel.setText(" Port: ");

        this.sshPortText = new Text(top, SWT.BORDER);
        GridData spd = new GridData(0, 16777216, false, false, 1, 1);
        spd.widthHint = 50;
        this.sshPortText.setLayoutData(spd);

        new Label(top, SWT.NONE).setText("SSH User name:");

        this.sshUserText = new Text(top, SWT.BORDER);
        GridData sud = new GridData(SWT.FILL, SWT.CENTER, true, false, 3, 1);
        this.sshUserText.setLayoutData(sud);

        Label sshAuthModeLabel = new Label(top, SWT.NONE);
        sshAuthModeLabel.setText("SSH Auth Mode:");

        this.sshAuthModeCombo = new Combo(top, SWT.DROP_DOWN | SWT.READ_ONLY);
        GridData samd = new GridData(SWT.FILL, SWT.CENTER, true, false, 3, 1);
        this.sshAuthModeCombo.setLayoutData(samd);
        this.sshAuthModeCombo.setItems(new String[]{"Password", "Private Key"});
        this.sshAuthModeCombo.select(0);
        this.sshAuthModeCombo.setData("prevSelection", Integer.valueOf(this.sshAuthModeCombo.getSelectionIndex()));
        this.sshAuthModeCombo.addSelectionListener(new ReloadListener4(this));

        openAuthControls(top, AuthMode.PASSWORD);

        setSshFieldsEnabled(false);
    }

    final boolean addMember(ReplicaSetMember member) {
        if (members.contains(member)) {
            return false;
        }
        members.add(member);
        return true;
    }

    // Rebuilds the SSH credential controls only when the selected mode changed; otherwise just refreshes them.
    final void updateAuthMode() {
        Composite container = sshAuthModeCombo.getParent();
        Integer index = sshAuthModeCombo.getSelectionIndex();
        if (index.equals(sshAuthModeCombo.getData("prevSelection"))) {
            if (index.equals(0)) {
                refreshAuthControls(AuthMode.PASSWORD);
            }
            if (index.equals(Integer.valueOf(1))) {
                refreshAuthControls(AuthMode.PRIVATE_KEY);
            }
            return;
        }
        sshAuthModeCombo.setData("prevSelection", index);

        if (0 == index.intValue()) {
            closeAuthControls(AuthMode.PRIVATE_KEY);
            openAuthControls(container, AuthMode.PASSWORD);
            refreshAuthControls(AuthMode.PASSWORD);
            packShell();
        } else {
            closeAuthControls(AuthMode.PASSWORD);
            openAuthControls(container, AuthMode.PRIVATE_KEY);
            refreshAuthControls(AuthMode.PRIVATE_KEY);
            packShell();
        }
    }

    private void closeAuthControls(AuthMode authMode) {
        switch (authMode) {
            case PASSWORD:
                if ((null != this.sshPasswordLabel) && (!this.sshPasswordLabel.isDisposed())) {
                    this.sshPasswordLabel.dispose();
                }

                if ((null != this.sshPasswordPanel) && (!this.sshPasswordPanel.isDisposed())) {
                    this.sshPasswordChars = this.sshPasswordText.getTextChars();
                    this.sshPasswordPanel.dispose();
                    this.sshPasswordText = null;
                }

                break;
            case PRIVATE_KEY:
                if ((null != this.privateKeyLabel) && (!this.privateKeyLabel.isDisposed())) {
                    this.privateKeyLabel.dispose();
                }

                if ((null != this.passphraseSpacerLabel) && (!this.passphraseSpacerLabel.isDisposed())) {
                    this.passphraseSpacerLabel.dispose();
                }

                if ((null != this.unprotectedKeyCheckbox) && (!this.unprotectedKeyCheckbox.isDisposed())) {
                    this.unprotectedKeyCheckbox.dispose();
                }

                if ((null != this.privateKeyPanel) && (!this.privateKeyPanel.isDisposed())) {
                    this.privateKeyPath = this.privateKeyText.getText();
                    this.privateKeyPanel.dispose();
                    this.privateKeyText = null;
                }

                if ((null != this.passphraseLabel) && (!this.passphraseLabel.isDisposed())) {
                    this.passphraseLabel.dispose();
                }

                if ((null != this.passphrasePanel) && (!this.passphrasePanel.isDisposed())) {
                    this.passphraseChars = this.passphraseText.getTextChars();
                    this.passphrasePanel.dispose();
                    this.passphraseText = null;
                }

                break;
        }
    }

    private void openAuthControls(Composite container, AuthMode authMode) {
        switch (authMode) {
            case PASSWORD:
                this.sshPasswordLabel = new Label(container, SWT.NONE);
                this.sshPasswordLabel.setText("SSH Password:");

                this.sshPasswordPanel = new Composite(container, SWT.NONE);
                this.sshPasswordPanel.setLayoutData(new GridData(SWT.FILL, SWT.TOP, true, false, 3, 1));

                GridLayout ppl = new GridLayout(2, false);
                ppl.marginHeight = 0;
                ppl.marginWidth = 0;
                ppl.horizontalSpacing = 5;
                ppl.verticalSpacing = 0;
                ppl.marginTop = 0;
                this.sshPasswordPanel.setLayout(ppl);

                this.sshPasswordText = new Text(this.sshPasswordPanel, SWT.BORDER);
                this.sshPasswordText.setLayoutData(new GridData(SWT.FILL, SWT.TOP, true, false, 1, 1));
                this.sshPasswordText.setEchoChar(this.echoChar);
                this.sshPasswordText.setTextChars(this.sshPasswordChars);

                this.sshPasswordToolBar = new ToolBar(this.sshPasswordPanel, SWT.FLAT);
                this.sshPasswordToolBar.setLayoutData(new GridData(SWT.RIGHT, SWT.CENTER, false, false));

                ToolItem showItem = new ToolItem(this.sshPasswordToolBar, SWT.PUSH);
                showItem.setImage(ImageCache.getImage(eyeIconPath));
                showItem.addSelectionListener(new ShowTunnelPasswordToggleListener(this, showItem));

                ToolItem helpItem = new ToolItem(this.sshPasswordToolBar, SWT.PUSH);
                helpItem.setImage(ImageCache.getImage(infoIconPath));
                helpItem.addSelectionListener(new TunnelPasswordHelpListener(this));

                break;
            case PRIVATE_KEY:
                this.privateKeyLabel = new Label(container, SWT.NONE);
                this.privateKeyLabel.setText("Private Key:");

                this.privateKeyPanel = new Composite(container, SWT.NONE);
                this.privateKeyPanel.setLayoutData(new GridData(SWT.FILL, SWT.TOP, true, false, 3, 1));

                GridLayout kpl = new GridLayout(2, false);
                kpl.marginHeight = 0;
                kpl.marginWidth = 0;
                kpl.horizontalSpacing = 5;
                kpl.verticalSpacing = 0;
                kpl.marginTop = 0;
                this.privateKeyPanel.setLayout(kpl);

                this.privateKeyText = new Text(this.privateKeyPanel, SWT.BORDER);
                this.privateKeyText.setLayoutData(new GridData(SWT.FILL, SWT.TOP, true, false, 1, 1));
                this.privateKeyText.setText(this.privateKeyPath);

                this.privateKeyToolBar = new ToolBar(this.privateKeyPanel, SWT.FLAT);
                this.privateKeyToolBar.setLayoutData(new GridData(SWT.RIGHT, SWT.CENTER, false, false));

                ToolItem browseItem = new ToolItem(this.privateKeyToolBar, SWT.PUSH);
                browseItem.setImage(ImageCache.getImage(folderIconPath));
                browseItem.addSelectionListener(new PrivateKeyBrowseListener(this));

                ToolItem keyHelpItem = new ToolItem(this.privateKeyToolBar, SWT.PUSH);
                keyHelpItem.setImage(ImageCache.getImage(infoIconPath));
                keyHelpItem.addSelectionListener(new PrivateKeyHelpListener(this));

                this.passphraseLabel = new Label(container, SWT.NONE);
                this.passphraseLabel.setText("Passphrase:");

                this.passphrasePanel = new Composite(container, SWT.NONE);
                this.passphrasePanel.setLayoutData(new GridData(SWT.FILL, SWT.TOP, true, false, 3, 1));

                GridLayout passphrasePl = new GridLayout(2, false);
                passphrasePl.marginHeight = 0;
                passphrasePl.marginWidth = 0;
                passphrasePl.horizontalSpacing = 5;
                passphrasePl.verticalSpacing = 0;
                passphrasePl.marginTop = 0;
                this.passphrasePanel.setLayout(passphrasePl);

                this.passphraseText = new Text(this.passphrasePanel, SWT.BORDER);
                this.passphraseText.setLayoutData(new GridData(SWT.FILL, SWT.TOP, true, false, 1, 1));
                this.passphraseText.setEchoChar(this.echoChar);
                this.passphraseText.setTextChars(this.passphraseChars);

                this.passphraseToolBar = new ToolBar(this.passphrasePanel, SWT.FLAT);
                this.passphraseToolBar.setLayoutData(new GridData(SWT.RIGHT, SWT.CENTER, false, false));

                ToolItem passphraseShowItem = new ToolItem(this.passphraseToolBar, SWT.PUSH);
                passphraseShowItem.setImage(ImageCache.getImage(eyeIconPath));
                passphraseShowItem.addSelectionListener(new ShowPassphraseToggleListener(this, passphraseShowItem));

                ToolItem passphraseHelpItem = new ToolItem(this.passphraseToolBar, SWT.PUSH);
                passphraseHelpItem.setImage(ImageCache.getImage(infoIconPath));
                passphraseHelpItem.addSelectionListener(new PassphraseHelpListener(this));

                this.passphraseSpacerLabel = new Label(container, SWT.NONE);

                this.unprotectedKeyCheckbox = new Button(container, SWT.CHECK);
                this.unprotectedKeyCheckbox.setText("My private key is not protected by a passphrase");
                this.unprotectedKeyCheckbox.addSelectionListener(new OptionToggleListener(this));
                this.unprotectedKeyCheckbox.setSelection(!this.keyProtected);
                setPrivateKeyProtected(this.keyProtected);

                break;
            default:
                break;
        }
    }

    private void createAdvancedTab() {
        Composite top = new Composite(tabFolder, SWT.NONE);
        this.advancedTab.setControl(top);

        GridLayout gl = new GridLayout(4, false);
        gl.marginHeight = 10;
        gl.marginWidth = 10;
        gl.horizontalSpacing = 5;
        gl.verticalSpacing = 5;
        gl.marginTop = 10;
        top.setLayout(gl);

        Label idleTimeLabel = new Label(top, SWT.NONE);
        idleTimeLabel.setText("Max. Connection Idle Time (in ms):");

        this.idleTimeText = new Text(top, SWT.BORDER);
        this.idleTimeText.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false, 2, 1));

        ToolBar selectionInfoToolBar = new ToolBar(top, SWT.FLAT);
        selectionInfoToolBar.setLayoutData(new GridData(SWT.RIGHT, SWT.CENTER, false, false));
        ToolItem selectionInfoItem = new ToolItem(selectionInfoToolBar, SWT.PUSH);
        selectionInfoItem.setImage(ImageCache.getImage(infoIconPath));
        selectionInfoItem.addSelectionListener(new IdleTimeHelpListener(this, selectionInfoToolBar));
    }


    private void refreshAuthControls(AuthMode authMode) {
        switch (authMode) {
            case PASSWORD:
                this.sshPasswordText.setTextChars(this.sshPasswordChars);
                break;
            case PRIVATE_KEY:
                this.privateKeyText.setText(this.privateKeyPath);
                this.passphraseText.setTextChars(this.passphraseChars);
                this.unprotectedKeyCheckbox.setSelection(!this.keyProtected);
                setPrivateKeyProtected(this.keyProtected);
                break;
        }
    }

    final void setSshFieldsEnabled(boolean enabled) {
        this.sshAddressText.setEnabled(enabled);
        this.sshPortText.setEnabled(enabled);
        this.sshUserText.setEnabled(enabled);
        this.sshAuthModeCombo.setEnabled(enabled);
        if ((null != this.sshPasswordText) && (!this.sshPasswordText.isDisposed())) {
            this.sshPasswordText.setEnabled(enabled);
        }
        if ((null != this.privateKeyText) && (!this.privateKeyText.isDisposed())) {
            this.privateKeyText.setEnabled(enabled);
        }
        if ((null != this.passphraseToolBar) && (!this.passphraseToolBar.isDisposed())) {
            this.passphraseToolBar.setEnabled(enabled);
        }
        if ((null != this.sshPasswordToolBar) && (!this.sshPasswordToolBar.isDisposed())) {
            this.sshPasswordToolBar.setEnabled(enabled);
        }
        if ((null != this.privateKeyToolBar) && (!this.privateKeyToolBar.isDisposed())) {
            this.privateKeyToolBar.setEnabled(enabled);
        }
        if ((null != this.unprotectedKeyCheckbox) && (!this.unprotectedKeyCheckbox.isDisposed())) {
            this.unprotectedKeyCheckbox.setEnabled(enabled);
        }
        if ((null != this.passphraseText) && (!this.passphraseText.isDisposed())) {
            if (enabled) {
                setPrivateKeyProtected(this.keyProtected);
            } else {
                this.passphraseText.setEnabled(false);
            }
        }
    }

    final void setPrivateKeyProtected(boolean protect) {
        if (protect) {
            this.passphraseText.setEnabled(true);
            this.passphraseToolBar.setEnabled(true);
        } else {
            this.passphraseText.setText("");
            this.passphraseText.setEnabled(false);
            this.passphraseToolBar.setEnabled(false);
        }
    }

    final void setSslFieldsEnabled(boolean enabled) {
        selfSignedCheckbox.setEnabled(enabled);
    }

    private void createSslTab() {
        Composite top = new Composite(tabFolder, SWT.NONE);
        this.sslTab.setControl(top);

        GridLayout gl = new GridLayout(5, false);
        gl.marginHeight = 10;
        gl.marginWidth = 10;
        gl.horizontalSpacing = 10;
        gl.verticalSpacing = 5;
        gl.marginTop = 10;
        top.setLayout(gl);

        this.useSslCheckbox = new Button(top, SWT.CHECK);
        this.useSslCheckbox.setLayoutData(new GridData(SWT.LEFT, SWT.CENTER, true, false, 5, 1));
        this.useSslCheckbox.setText("&Use SSL protocol to connect");

        Label filler = new Label(top, SWT.NONE);
        filler.setLayoutData(new GridData(SWT.LEFT, SWT.CENTER, false, false, 5, 1));

        selfSignedCheckbox = new Button(top, SWT.CHECK);
        selfSignedCheckbox.setLayoutData(new GridData(SWT.LEFT, SWT.CENTER, true, false, 5, 1));
        selfSignedCheckbox.setText("&Accept self-signed SSL certificates.");
        selfSignedCheckbox.setToolTipText("If selected, we won't verify the SSL certificate used by your database hoster.\n\nWe plan to make the list of trusted self-signed certificates editable.\nLet us know if this feature is important to you.");

        this.useSslCheckbox.addSelectionListener(new SelectionToggleListener(this));
        setSslFieldsEnabled(false);
    }

    protected void setOkEnabled(final boolean enabled) {
        getButton(0).setEnabled(enabled);
        this.testButton.setEnabled(enabled);
    }

    void connect(final ConnectionInfo2 info, final ConnectionException e) {
        if (getShell().isDisposed()) {
            return;
        }
        this.connectionManager.reportError(null, info, e, getShell());

        setOkEnabled(true);
    }

    void connectFrom(final Connection2 connection, final ConnectionInfo2 info) {
        if (getShell() == null) {
            return;
        }
        if (getShell().isDisposed()) {
            return;
        }
        this.connectionManager.reportError(connection, info, null, getShell());

        setOkEnabled(true);
    }

    public void setMembers(ResultHolder holder) {
        if (null != holder) {
            this.members.clear();
            for (Iterator iterator = holder.getItems().iterator(); iterator.hasNext(); ) {
                Object member = iterator.next();
                this.members.add((ReplicaSetMember) member);
            }
            this.memberViewer.refresh(true);
        }
        setOkEnabled(true);
        setReplicaControlsEnabled(true);
    }

    final void setReplicaControlsEnabled(boolean enabled) {
        memberSelectionCombo.setEnabled(enabled);
        memberViewer.getList().setEnabled(enabled);
        addButton.setEnabled(enabled);
        removeButton.setEnabled(enabled);
        discoverButton.setEnabled(enabled);
        setPreferredButton.setEnabled(enabled);
    }

    public void setTitle(String title) {
        setTitle2(title);
    }

    // Rethrows a checked exception without declaring it.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
