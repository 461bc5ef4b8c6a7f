package unnamed;

import com.google.common.base.Strings;
import com.mongodb.BasicDBObject;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.function.Function;

import lombok.SneakyThrows;

import org.pmw.tinylog.Logger;

/**
 * The session with the external shell process of one IntelliShell editor. The process runs on the
 * connection's server (through the SSH tunnel's local port when there is one) and database.
 * Requests are sent one at a time on its standard input, each followed by a line that prints the
 * shell's status and the names known to it, then an end mark; the output up to that mark is the
 * request's output. When the process ends by itself, onDone runs.
 */
public class ShellSessionHandle implements ShellConnection {

    private static final String END_MARK = "__intellishell_end_";
    private static final String STATUS_MARK = "__intellishell_status_";

    /**
     * Prints STATUS_MARK and {status: {ok, host, process, version, state, db}, env: {key: [[name,
     * type], ...]}} on one line. The env keys are those of ShellCompletionEngine: "root" (global
     * names) and "root.db" (the database's members and collections). Never throws, so the end mark
     * after it always prints.
     */
    private static final String CAPTURE_SCRIPT = "(function(){var st={ok:false},e={};"
            + "function m(o){var r=[],s={};for(var p=o;p&&p!==Object.prototype;p=Object.getPrototypeOf(p))"
            + "Object.getOwnPropertyNames(p).forEach(function(k){if(s[k]||k==='constructor'||!/^[A-Za-z$][\\w$]*$/.test(k))return;"
            + "s[k]=1;var t='other';try{t=typeof o[k];}catch(x){}r.push([k,t==='function'||t==='object'?t:'other']);});return r;}"
            + "try{e.root=m((function(){return this;})());st.db=db.getName();"
            + "e['root.db']=m(db).concat(db.getCollectionNames().map(function(c){return [c,'collection'];}));"
            + "var h=db.hello?db.hello():db.isMaster(),b={};try{b=db.serverStatus();}catch(x){}"
            + "st={ok:true,host:b.host,process:b.process,version:b.version,db:db.getName(),state:h.setName?h.setName+':'"
            + "+(h.ismaster||h.isWritablePrimary?'PRIMARY':h.secondary?'SECONDARY':'OTHER'):''};}catch(x){}"
            + "print('" + STATUS_MARK + "'+JSON.stringify({status:st,env:e}));})();";

    private final Connection2 client;
    private final String database;
    private final Runnable onDone;
    private final String executable;

    private final BlockingQueue<ExecuteCommandsRequest> requests = new LinkedBlockingQueue<>();
    private volatile ExecuteCommandsRequest current;
    private volatile ShellStatus status = new ShellStatus(false, null, null, null, null, null);
    private volatile Map<String, List<CompletionItem>> environment = new HashMap<>();
    private final Process process;
    private volatile boolean destroyed;
    private final Thread thread;

    public ShellSessionHandle(Connection2 client, String database, Function<ShellOutput, Void> onResult,
                              Runnable onDone, String executable) {
        this.client = client;
        this.database = database;
        this.onDone = onDone;
        this.executable = executable;
        // The first request sends no command: its output is what the shell prints on start.
        registerHandlerWithFlag("", onResult, true);
        process = startProcess();
        thread = new Thread(this::run, "IntelliShell session");
        thread.setDaemon(true);
        thread.start();
        // Wakes the session when the process ends while no request is running.
        process.onExit().thenRun(thread::interrupt);
    }

    /**
     * Throws (unchecked) the SshException of the tunnel or the IOException of a process that cannot
     * be run; the caller opening IntelliShell reports them.
     */
    @SneakyThrows
    private Process startProcess() {
        return new ProcessBuilder(buildCommand()).redirectErrorStream(true).start();
    }

    private void run() {
        try (Writer in = new OutputStreamWriter(process.getOutputStream(), StandardCharsets.UTF_8);
             BufferedReader out = new BufferedReader(new InputStreamReader(process.getInputStream(), StandardCharsets.UTF_8))) {
            while (!destroyed) {
                current = requests.take();
                if (!current.commands.trim().isEmpty()) {
                    in.write(current.commands + "\n");
                }
                in.write((current.captureEnvironment ? CAPTURE_SCRIPT : "") + "print('" + END_MARK + current.id + "');\n");
                in.flush();
                if (!readOutput(out, current)) {
                    break;
                }
            }
        } catch (InterruptedException | IOException e) {
            Logger.debug(e, "Shell session ended.");
        }
        finish();
    }

    /**
     * Reads the output of one request up to its end mark and hands it to the request's callback.
     *
     * @return false when the process ended first
     */
    private boolean readOutput(BufferedReader out, ExecuteCommandsRequest request) throws IOException {
        StringBuilder text = new StringBuilder();
        String endMark = END_MARK + request.id;
        boolean complete = false;
        String line;
        while ((line = out.readLine()) != null) {
            int mark = line.indexOf(endMark);
            int statusMark = line.indexOf(STATUS_MARK);
            if (mark >= 0) {
                text.append(line, 0, mark);
                complete = true;
                break;
            } else if (statusMark >= 0) {
                text.append(line, 0, statusMark);
                readStatus(line.substring(statusMark + STATUS_MARK.length()));
            } else {
                text.append(line).append('\n');
            }
        }
        // A start-up request whose process ended before the end mark never got to the shell.
        boolean failedToStart = !complete && request.flags.contains(CommandFlag.IS_PREAMBLE_SEND_CMD);
        OutputAccumulator output = new OutputAccumulator();
        output.apply(new ShellOutput(text.toString(), 0, status, failedToStart));
        current = null;
        request.onOutputReceivedCallback.apply(output.getOutput());
        return complete;
    }

    private void readStatus(String json) {
        try {
            BasicDBObject captured = BasicDBObject.parse(json);
            BasicDBObject st = (BasicDBObject) captured.get("status");
            status = new ShellStatus(st.getBoolean("ok"), st.getString("host"), st.getString("process"),
                    st.getString("version"), st.getString("state"), st.getString("db"));
            Map<String, List<CompletionItem>> names = new HashMap<>();
            BasicDBObject env = (BasicDBObject) captured.get("env");
            for (String key : env.keySet()) {
                List<CompletionItem> items = new ArrayList<>();
                for (Object pair : (List) env.get(key)) {
                    items.add(new CompletionItem((String) ((List) pair).get(0), (String) ((List) pair).get(1), ""));
                }
                names.put(key, items);
            }
            environment = names;
        } catch (RuntimeException e) {
            Logger.debug(e, "Unable to read the shell status '" + json + "'.");
        }
    }

    private List<String> buildCommand() throws SshException {
        ConnectionInfo2 info = client.getConnectionInfo();
        String host = client.getServer().getHost();
        int port = client.getServer().getPort();
        if (client.getSession() != null) {
            port = client.getSession().forwardPort(host, port);
            host = "localhost";
        }
        // An empty prompt keeps the prompts out of the output.
        List<String> command = new ArrayList<>(Arrays.asList(executable, "--shell", "--eval", "prompt=''"));
        if (!AppPreferences.instance.isMegaShellLoadResourceFile()) {
            command.add("--norc");
        }
        if (info.isUseAuthentication()) {
            command.addAll(Arrays.asList("--username", info.getUserName(), "--password", new String(info.getUserPwd()),
                    "--authenticationDatabase", info.getUserDB()));
        }
        if (info.isUseSSL()) {
            command.add("--ssl");
        }
        command.add(host + ":" + port + "/" + Strings.nullToEmpty(database));
        return command;
    }

    /**
     * The request being sent and those still waiting get an empty output, so no caller waits on
     * them for ever.
     */
    private void finish() {
        ExecuteCommandsRequest request = current != null ? current : requests.poll();
        current = null;
        for (; request != null; request = requests.poll()) {
            request.onOutputReceivedCallback.apply(new ShellOutput("", 0, status));
        }
        if (!destroyed) {
            onDone.run();
        }
    }

    public void executeWithOutput(String commands, Function<ShellOutput, Void> onOutput) {
        registerHandler(commands, onOutput);
    }

    @Override
    public void registerHandler(String commands, Function<ShellOutput, Void> onOutput) {
        registerHandlerWithFlag(commands, onOutput, false);
    }

    /**
     * @param preamble true for the request sent when the session starts
     */
    @Override
    public void registerHandlerWithFlag(String commands, Function<ShellOutput, Void> onOutput, boolean preamble) {
        ExecuteCommandsRequest request = new ExecuteCommandsRequest(commands, onOutput);
        if (preamble) {
            request.flags.add(CommandFlag.IS_PREAMBLE_SEND_CMD);
        }
        requests.add(request);
    }

    @Override
    public boolean isRunning(String commands) {
        ExecuteCommandsRequest running = current;
        return running != null && running.commands.equals(commands);
    }

    @Override
    public ShellStatus getStatus() {
        return status;
    }

    /**
     * The names the shell knew after the last request, by completion key; a copy the caller may
     * change.
     */
    @Override
    public Map asMap() {
        return new HashMap<>(environment);
    }

    /**
     * The shell's current database (after a `use`), or the one it started on.
     */
    public String getDatabaseName() {
        return status.getDb() != null ? status.getDb() : database;
    }

    /**
     * Ends the process without calling onDone.
     */
    @Override
    public void destroy() {
        destroyed = true;
        thread.interrupt();
        process.destroy();
    }
}
