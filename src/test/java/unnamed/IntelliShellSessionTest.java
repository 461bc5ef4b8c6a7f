package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.junit.jupiter.api.Assumptions.assumeFalse;

import java.util.Arrays;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.function.Function;

import org.eclipse.jface.text.contentassist.ICompletionProposal;
import org.eclipse.swt.widgets.Display;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import unnamed.stub.MongoStandIn;

/**
 * IntelliShell's session with the shell process (mongosh 1.x on PATH) against the stand-in.
 */
class IntelliShellSessionTest {

    private MongoStandIn server;
    private QueryExecutor executor;
    /**
     * The queues let a test wait, with a timeout, for the executor's start and end callbacks.
     */
    private final BlockingQueue<Object> started = new LinkedBlockingQueue<>();
    private final BlockingQueue<Object> ended = new LinkedBlockingQueue<>();

    @BeforeEach
    void start() throws Exception {
        String mongosh = ExecutableLocator.locateOnPath("mongosh");
        assumeFalse(mongosh.isEmpty(), "mongosh is not on PATH");
        server = MongoStandIn.start(0);
        Connection2 connection = new Connection2(new ConnectionInfo2(), null, null);
        connection.setServer(new ServerAddress2("127.0.0.1", server.getPort()));
        executor = new QueryExecutor(connection, "test", (Function<ShellOutput, Void>) output -> {
            started.add(output);
            return null;
        }, () -> ended.add("done"), mongosh);
    }

    @AfterEach
    void stop() {
        if (executor != null) {
            executor.destroy();
        }
        if (server != null) {
            server.close();
        }
    }

    @Test
    void statementSentToTheShellComesBackAsDocument() throws Exception {
        // The first start output reports the shell's current database as "test".
        ShellOutput startOutput = (ShellOutput) started.poll(60, TimeUnit.SECONDS);
        assertNotNull(startOutput);
        assertEquals("test", startOutput.getShellStatus().getDb());

        BlockingQueue<OutputPart> parts = new LinkedBlockingQueue<>();
        // Two statements on separate lines: the insert creates the document and the findOne reads
        // it back.
        executor.execute(new ShellExecuteCommand("db.c.insertOne({_id: 7, name: 'seven'})\ndb.c.findOne({_id: 7})", false,
                (Function<OutputPart, Void>) part -> {
                    parts.add(part);
                    return null;
                }));
        // Parts that do not belong to the last command are skipped; a 60 s timeout yields null,
        // which ends the loop and makes the type assertion fail.
        OutputPart part = parts.poll(60, TimeUnit.SECONDS);
        while (part != null && !part.getCommand().isLastCommand()) {
            part = parts.poll(60, TimeUnit.SECONDS);
        }
        DocumentCollectionResult result = assertInstanceOf(DocumentCollectionResult.class, part);
        // The findOne result is the first document of the collection result.
        DocumentNode document = (DocumentNode) result.getDocuments().get(0);
        assertEquals("seven", document.getChild("name").getValue());
    }

    @Test
    void endOfTheProcessCallsOnDone() throws Exception {
        assertNotNull(started.poll(60, TimeUnit.SECONDS));
        // Sending exit ends the shell process, which should trigger the done callback.
        executor.getSession().executeWithOutput("exit", output -> null);
        assertNotNull(ended.poll(60, TimeUnit.SECONDS));
    }

    @Test
    void completionAfterDbOffersTheCollectionNames() throws Exception {
        BlockingQueue<ShellOutput> outputs = new LinkedBlockingQueue<>();
        // The insert creates the collection books, so it can be offered as a completion.
        executor.getSession().executeWithOutput("db.books.insertOne({title: 'x'})", output -> {
            outputs.add(output);
            return null;
        });
        assertNotNull(outputs.poll(60, TimeUnit.SECONDS));
        Display.getDefault(); // the completion icons need the display, as in the program
        // Offset 3 is the end of "db.", so proposals are for names following db.; display strings
        // are trimmed before comparing.
        ICompletionProposal[] proposals = FieldKeyCompletionProvider.create(executor.getSession()).getCompletions("db.", 3);
        assertTrue(Arrays.stream(proposals).anyMatch(p -> p.getDisplayString().trim().equals("books")));
    }
}
