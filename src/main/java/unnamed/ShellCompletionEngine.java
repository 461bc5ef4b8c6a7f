package unnamed;

import com.google.common.base.Joiner;
import com.google.common.base.Strings;
import com.google.common.collect.ImmutableList;
import com.google.common.collect.ImmutableMap;
import com.google.common.collect.ImmutableSet;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Pattern;
import java.util.stream.Collectors;

import org.eclipse.jface.text.contentassist.CompletionProposal;
import org.eclipse.jface.text.contentassist.ICompletionProposal;
import org.eclipse.swt.graphics.Image;
import org.pmw.tinylog.Logger;

public abstract class ShellCompletionEngine {

  private static final Image databaseIcon =    ImageCache.getImage("/t3/utils/fc/connection/16x16/database.png");
  private static final Image collectionIcon =  ImageCache.getImage("/t3/utils/fc/connection/16x16/collection.png");
  
  private static final Image helperIcon =      ImageCache.getImage("/t3/utils/type-icons/table-type-helper-cmd-12.png");
  private static final Image objectIcon =      ImageCache.getImage("/t3/utils/type-icons/table-type-object-12.png");
  private static final Image functionIcon =    ImageCache.getImage("/t3/utils/type-icons/table-type-code-12.png");
  private static final Image otherIcon =       ImageCache.getImage("/t3/utils/type-icons/table-type-other-12.png");

  private final static ImmutableSet<String> operatorKeywords = ImmutableSet.of(
    "$eq", "$gt", "$gte", "$in", // Comparison Query Operators
    "$lt", "$lte", "$ne", "$nin",
    "$and", "$nor", "$not", "$or", // Logical Query Operators
    "$exists", "$type", "$mod", "$regex", "$text", "$where", // Element Query Operators
    "$geoIntersects", "$geoWithin", "$nearSphere", "$near", // Geospatial Query Operators
    "$all", "$elemMatch", "$size", // Array Query Operators
    "$comment", "$", "$elemMatch", "$meta", "$slice", // Projection Operators
    "$inc", "$mul", "$rename", "$setOnInsert", "$set", "$unset", "$min", "$max", "$currentDate", "$", // Field Update Operators
    "$addToSet", "$pop", "$pullAll", "$pull", "$pushAll", "$push", "$each", "$slice", "$sort", "$position", "$bit", "$isolated", // Array Update Operators
    "$project", "$match", "$redact", "$limit", "$skip", "$unwind", "$group", "$sort", "$geoNear", "$out", // Aggregation Pipeline Stages
    "$and", "$or", "$not", "$setEquals", "$setIntersection", "$setUnion", "$setDifference", "$setIsSubset", "$anyElementTrue", "$allElementsTrue", // Boolean and Set Expressions
    "$cmp", "$eq", "$gt", "$gte", "$lt", "$lte", "$ne", // Comparison Expressions
    "$add", "$subtract", "$multiply", "$divide", "$mod", // Arithmetic Expressions
    "$concat", "$substr", "$toLower", "$toUpper", "$strcasecmp", // String Expressions
    "$meta", "$size", "$map", "$let", "$literal",
    "$dayOfYear", "$dayOfMonth", "$dayOfWeek", "$year", "$month", "$week", "$hour", "$minute", "$second", "$millisecond", "$dateToString", // Date Expressions
    "$cond", "$ifNull", // Conditional Expressions
    "$sum", "$avg", "$first", "$last", "$max", "$min", "$push", "$addToSet", // Accumulator Expressions
    "$comment", "$explain", "$hint", "$maxScan", "$maxTimeMS", "$max", "$min", "$orderby", "$returnKey", "$showDiskLoc", "$snapshot", "$query", "$natural" // Query Modifiers
  );

  private static ImmutableList buildOperatorItems() {
    final ImmutableList.Builder builder = ImmutableList.builder();
    for (final String op : operatorKeywords) {
      builder.add(new CompletionItem(op, "operator", ""));
    }
    return builder.build();
  }
  
  private final static ImmutableMap collectionMembers = ImmutableMap.builder()
    .put("collection", ImmutableMap.builder()
      .put("find()", ImmutableSet.of("cursor", "prettyable"))
      .put("getPlanCache()", ImmutableSet.of("planCache"))
      .put("initializeOrderedBulkOp()", ImmutableSet.of("bulk"))
      .put("initializeUnorderedBulkOp()", ImmutableSet.of("bulk"))
      .build())
    .put("cursor", ImmutableMap.builder()
      .put("_addSpecial()", ImmutableSet.of("cursor", "prettyable"))
      .put("addOption()", ImmutableSet.of("cursor", "prettyable"))
      .put("batchSize()", ImmutableSet.of("cursor", "prettyable"))
      .put("hint()", ImmutableSet.of("cursor", "prettyable"))
      .put("limit()", ImmutableSet.of("cursor", "prettyable"))
      .put("max()", ImmutableSet.of("cursor", "prettyable"))
      .put("maxTimeMS()", ImmutableSet.of("cursor", "prettyable"))
      .put("min()", ImmutableSet.of("cursor", "prettyable"))
      .put("readPref()", ImmutableSet.of("cursor", "prettyable"))
      .put("showDiskLoc()", ImmutableSet.of("cursor", "prettyable"))
      .put("skip()", ImmutableSet.of("cursor", "prettyable"))
      .put("snapshot()", ImmutableSet.of("cursor", "prettyable"))
      .put("sort()", ImmutableSet.of("cursor", "prettyable"))
      .build())
    .put("bulk", ImmutableMap.builder()
      .put("find()", ImmutableSet.of("bulk_find"))
      .build())
    .put("bulk_find", ImmutableMap.builder()
      .put("upsert()", ImmutableSet.of("bulk_find_upsert"))
      .build())
    .put("database", ImmutableMap.builder()
      .put("getMongo()", ImmutableSet.of("connection"))
      .put("getSiblingDB()", ImmutableSet.of("database"))
      .put("getSisterDB()", ImmutableSet.of("database"))
      .build())
    .put("connection", ImmutableMap.builder()
      .put("getDB()", ImmutableSet.of("database"))
      .build())
    .build();

  private final static ImmutableList databaseFunctions = ImmutableList.of(
    new CompletionItem("auth", "function", "auth(username, password, mechanism [opt])"),
    new CompletionItem("changeUserPassword", "function", "changeUserPassword(username, password, mechanism [opt])"),
    new CompletionItem("cloneCollection", "function", "cloneCollection(from, collection, <query> [opt])"),
    new CompletionItem("cloneDatabase", "function", "cloneDatabase(hostname)"),
    new CompletionItem("commandHelp", "function", "commandHelp(command)"),
    new CompletionItem("copyDatabase", "function", "copyDatabase(fromdb, todb, fromhost [opt], username [opt], password [opt])"),
    new CompletionItem("createCollection", "function", "createCollection(name, <options> [opt])"),
    new CompletionItem("currentOp", "function", "currentOp(<operations> [opt])"),
    new CompletionItem("dropDatabase", "function", "dropDatabase()"),
    new CompletionItem("eval", "function", "eval(function, arguments [opt])"),
    new CompletionItem("fsyncLock", "function", "fsyncLock()"),
    new CompletionItem("fsyncUnlock", "function", "fsyncUnlock()"),
    new CompletionItem("getCollection", "function", "getCollection(name)"),
    new CompletionItem("getCollectionNames", "function", "getCollectionNames()"),
    new CompletionItem("getLastError", "function", "getLastError()"),
    new CompletionItem("getLastErrorObj", "function", "getLastErrorObj()"),
    new CompletionItem("getLogComponents", "function", "getLogComponents()"),
    new CompletionItem("getMongo", "function", "getMongo()"),
    new CompletionItem("getName", "function", "getName()"),
    new CompletionItem("getPrevError", "function", "getPrevError()"),
    new CompletionItem("getProfilingLevel", "function", "getProfilingLevel()"),
    new CompletionItem("getProfilingStatus", "function", "getProfilingStatus()"),
    new CompletionItem("getReplicationInfo", "function", "getReplicationInfo()"),
    new CompletionItem("getSiblingDB", "function", "getSiblingDB(database)"),
    new CompletionItem("help", "function", "help()"),
    new CompletionItem("hostInfo", "function", "hostInfo()"),
    new CompletionItem("isMaster", "function", "isMaster()"),
    new CompletionItem("killOp", "function", "killOp(opid)"),
    new CompletionItem("listCommands", "function", "listCommands()"),
    new CompletionItem("loadServerScripts", "function", "loadServerScripts()"),
    new CompletionItem("logout", "function", "logout()"),
    new CompletionItem("printCollectionStats", "function", "printCollectionStats()"),
    new CompletionItem("printReplicationInfo", "function", "printReplicationInfo()"),
    new CompletionItem("printShardingStatus", "function", "printShardingStatus()"),
    new CompletionItem("printSlaveReplicationInfo", "function", "printSlaveReplicationInfo()"),
    new CompletionItem("removeUser", "function", "removeUser(username)"),
    new CompletionItem("repairDatabase", "function", "repairDatabase()"),
    new CompletionItem("resetError", "function", "resetError()"),
    new CompletionItem("runCommand", "function", "runCommand(<command>)"),
    new CompletionItem("serverBuildInfo", "function", "serverBuildInfo()"),
    new CompletionItem("serverCmdLineOpts", "function", "serverCmdLineOpts()"),
    new CompletionItem("serverStatus", "function", "serverStatus()"),
    new CompletionItem("setLogLevel", "function", "setLogLevel(level, component [opt])"),
    new CompletionItem("setProfilingLevel", "function", "setProfilingLevel(level, slowms [opt])"),
    new CompletionItem("shutdownServer", "function", "shutdownServer()"),
    new CompletionItem("stats", "function", "stats(scale [opt])"),
    new CompletionItem("upgradeCheck", "function", "upgradeCheck(<document> [opt])"),
    new CompletionItem("upgradeCheckAllDBs", "function", "upgradeCheckAllDBs()"),
    new CompletionItem("version", "function", "version()"),
    new CompletionItem("changeUserPassword", "function", "changeUserPassword(username, password, mechanism [opt])"),
    new CompletionItem("createUser", "function", "createUser(<user>, <writeConcern> [opt])"),
    new CompletionItem("dropAllUsers", "function", "dropAllUsers(<writeConcern> [opt])"),
    new CompletionItem("dropUser", "function", "dropUser(username, <writeConcern> [opt])"),
    new CompletionItem("getUser", "function", "getUser(username)"),
    new CompletionItem("getUsers", "function", "getUsers()"),
    new CompletionItem("grantRolesToUser", "function", "grantRolesToUser(username, roles, <writeConcern> [opt])"),
    new CompletionItem("removeUser", "function", "removeUser(username)"),
    new CompletionItem("revokeRolesFromUser", "function", "revokeRolesFromUser(user, roles, <writeConcern> [opt])"),
    new CompletionItem("updateUser", "function", "updateUser(username, <update>, <writeConcern> [opt])"),
    new CompletionItem("createRole", "function", "createRole(<role>, <writeConcern> [opt])"),
    new CompletionItem("dropAllRoles", "function", "dropAllRoles(<writeConcern> [opt])"),
    new CompletionItem("dropRole", "function", "dropRole(rolename, <writeConcern> [opt])"),
    new CompletionItem("getRole", "function", "getRole(rolename, <showPrivileges> [opt])"),
    new CompletionItem("getRoles", "function", "getRoles(<options> [opt])"),
    new CompletionItem("grantPrivilegesToRole", "function", "grantPrivilegesToRole(rolename, privileges, <writeConcern> [opt])"),
    new CompletionItem("grantRolesToRole", "function", "grantRolesToRole(rolename, roles, <writeConcern> [opt])"),
    new CompletionItem("revokePrivilegesFromRole", "function", "revokePrivilegesFromRole(rolename, privileges, <writeConcern> [opt])"),
    new CompletionItem("revokeRolesFromRole", "function", "revokeRolesFromRole(rolename, roles, <writeConcern> [opt])"),
    new CompletionItem("updateRole", "function", "updateRole(rolename, <update>, <writeConcern> [opt])"),
    
    new CompletionItem("addUser", "function", "addUser(<document>)"),
    new CompletionItem("adminCommand", "function", "adminCommand(<command>)"),
    new CompletionItem("currentOP", "function", "currentOP(<operations> [opt])"),
    new CompletionItem("dbEval", "function", "dbEval(function, arguments [opt])"),
    new CompletionItem("forceError", "function", "forceError()"),
    new CompletionItem("getLastErrorCmd", "function", "getLastErrorCmd()"),
    new CompletionItem("getSisterDB", "function", "getSisterDB(database)"),
    new CompletionItem("getSlaveOk", "function", "getSlaveOk()"),
    new CompletionItem("getWriteConcern", "function", "getWriteConcern()"),
    new CompletionItem("group", "function", "group(<parameters>)"),
    new CompletionItem("groupcmd", "function", "groupcmd(<parameters>)"),
    new CompletionItem("groupeval", "function", "groupeval(<parameters>)"),
    new CompletionItem("killOP", "function", "killOP(opid)"),
    new CompletionItem("serverBits", "function", "serverBits()"),
    new CompletionItem("setSlaveOk", "function", "setSlaveOk(ok [opt])"),
    new CompletionItem("setWriteConcern", "function", "setWriteConcern(writeConcern)"),
    new CompletionItem("tojson", "function", "tojson()"),
    new CompletionItem("toString", "function", "toString()"),
    new CompletionItem("unsetWriteConcern", "function", "unsetWriteConcern()")
  );

  private final static ImmutableMap shellMembers = ImmutableMap.<String, List<CompletionItem>>builder()
    .put("root", ImmutableList.of(
      new CompletionItem("help", "helper", ""),
      new CompletionItem("help admin", "helper", ""),
      new CompletionItem("help connect", "helper", ""),
      new CompletionItem("help keys", "helper", ""),
      new CompletionItem("help misc", "helper", ""),
      new CompletionItem("help mr", "helper", ""),
      new CompletionItem("show dbs", "helper", ""),
      new CompletionItem("show collections", "helper", ""),
      new CompletionItem("show users", "helper", ""),
      new CompletionItem("show profile", "helper", ""),
      new CompletionItem("show logs", "helper", ""),
      new CompletionItem("show log", "helper", ""),
      new CompletionItem("use ", "helper", ""),
      new CompletionItem("it", "helper", ""),
      new CompletionItem("exit", "helper", ""),

      new CompletionItem("rs", "object", ""),
      new CompletionItem("sh", "object", ""),

      new CompletionItem("connect", "function", "connect(url, user [opt], password [opt])"),
      new CompletionItem("_isWindows", "function", "_isWindows()"),
      new CompletionItem("_rand", "function", "_rand()"),
      new CompletionItem("cat", "function", "cat(filename)"),
      new CompletionItem("cd", "function", "cd(path)"),
      new CompletionItem("getHostName", "function", "getHostName()"),
      new CompletionItem("getMemInfo", "function", "getMemInfo()"),
      new CompletionItem("hostname", "function", "hostname()"),
      new CompletionItem("listFiles", "function", "listFiles()"),
      new CompletionItem("load", "function", "load(filename)"),
      new CompletionItem("ls", "function", "ls()"),
      new CompletionItem("md5sumFile", "function", "md5sumFile(filename)"),
      new CompletionItem("mkdir", "function", "mkdir(path)"),
      new CompletionItem("pwd", "function", "pwd()"),
      new CompletionItem("quit", "function", "quit()"),
      new CompletionItem("removeFile", "function", "removeFile(filename)"),
      new CompletionItem("version", "function", "version()")
    ))
    .put("root.db", databaseFunctions)
    .put("root.rs", ImmutableList.of(
      new CompletionItem("add", "function", "add(<host>, arbiterOnly [opt])"),
      new CompletionItem("addArb", "function", "addArb(host)"),
      new CompletionItem("conf", "function", "conf()"),
      new CompletionItem("freeze", "function", "freeze(seconds)"),
      new CompletionItem("help", "function", "help()"),
      new CompletionItem("initiate", "function", "initiate(<configuration> [opt])"),
      new CompletionItem("printReplicationInfo", "function", "printReplicationInfo()"),
      new CompletionItem("printSlaveReplicationInfo", "function", "printSlaveReplicationInfo()"),
      new CompletionItem("reconfig", "function", "reconfig(<configuration>, <force> [opt])"),
      new CompletionItem("remove", "function", "remove(hostname)"),
      new CompletionItem("slaveOk", "function", "slaveOk()"),
      new CompletionItem("status", "function", "status()"),
      new CompletionItem("stepDown", "function", "stepDown(seconds [opt])"),
      new CompletionItem("syncFrom", "function", "syncFrom(host)")
    ))
    .put("root.sh", ImmutableList.of(
      new CompletionItem("_adminCommand", "function", "_adminCommand(command, checkMongos)"),
      new CompletionItem("_checkFullName", "function", "_checkFullName(namespace)"),
      new CompletionItem("_checkMongos", "function", "_checkMongos()"),
      new CompletionItem("_lastMigration", "function", "_lastMigration(namespace)"),
      new CompletionItem("addShard", "function", "addShard(host)"),
      new CompletionItem("addShardTag", "function", "addShardTag(shard, tag)"),
      new CompletionItem("addTagRange", "function", "addTagRange(namespace, <min>, <max>, tag)"),
      new CompletionItem("disableBalancing", "function", "disableBalancing(namespace)"),
      new CompletionItem("enableBalancing", "function", "enableBalancing(namespace)"),
      new CompletionItem("enableSharding", "function", "enableSharding(database)"),
      new CompletionItem("getBalancerHost", "function", "getBalancerHost()"),
      new CompletionItem("getBalancerState", "function", "getBalancerState()"),
      new CompletionItem("help", "function", "help()"),
      new CompletionItem("isBalancerRunning", "function", "isBalancerRunning()"),
      new CompletionItem("moveChunk", "function", "moveChunk(namespace, <query>, destination)"),
      new CompletionItem("removeShardTag", "function", "removeShardTag(shard, tag)"),
      new CompletionItem("removeTagRange", "function", "removeTagRange(namespace, <min>, <max>, tag)"),
      new CompletionItem("setBalancerState", "function", "setBalancerState(state)"),
      new CompletionItem("shardCollection", "function", "shardCollection(namespace, <key>, unique)"),
      new CompletionItem("splitAt", "function", "splitAt(namespace, <query>)"),
      new CompletionItem("splitFind", "function", "splitFind(namespace, <query>)"),
      new CompletionItem("startBalancer", "function", "startBalancer(timeout, interval)"),
      new CompletionItem("status", "function", "status(verbose [opt])"),
      new CompletionItem("stopBalancer", "function", "stopBalancer(timeout, interval)"),
      new CompletionItem("waitForBalancer", "function", "waitForBalancer(wait [opt], timeout, interval)"),
      new CompletionItem("waitForBalancerOff", "function", "waitForBalancerOff(timeout, interval)"),
      new CompletionItem("waitForDLock", "function", "waitForDLock(lockname, wait [opt], timeout, interval)"),
      new CompletionItem("waitForPingChange", "function", "waitForPingChange(activePings, timeout, interval)")
    ))
    .put("collection", ImmutableList.of(
      new CompletionItem("aggregate", "function", "aggregate(pipeline, <options> [opt])"),
      new CompletionItem("copyTo", "function", "copyTo(newCollection)"),
      new CompletionItem("count", "function", "count(<query> [opt])"),
      new CompletionItem("createIndex", "function", "createIndex(<keys>, <options> [opt])"),
      new CompletionItem("dataSize", "function", "dataSize()"),
      new CompletionItem("distinct", "function", "distinct(field, <query> [opt])"),
      new CompletionItem("drop", "function", "drop()"),
      new CompletionItem("dropIndex", "function", "dropIndex(index)"),
      new CompletionItem("dropIndexes", "function", "dropIndexes()"),
      new CompletionItem("ensureIndex", "function", "ensureIndex(<keys>, <options> [opt])"),
      new CompletionItem("find", "function", "find(<criteria> [opt], <projection> [opt])"),
      new CompletionItem("findAndModify", "function", "findAndModify(<document>)"),
      new CompletionItem("findOne", "function", "findOne(<criteria> [opt], <projection> [opt])"),
      new CompletionItem("getIndexStats", "function", "getIndexStats(<index>)"),
      new CompletionItem("getIndexes", "function", "getIndexes()"),
      new CompletionItem("getShardDistribution", "function", "getShardDistribution()"),
      new CompletionItem("getShardVersion", "function", "getShardVersion()"),
      new CompletionItem("group", "function", "group({ <key>, reduce, <initial>, keyf [opt], <cond> [opt], finalize [opt] })"),
      new CompletionItem("indexStats", "function", "indexStats(<index>)"),
      new CompletionItem("insert", "function", "insert(<doc or array of docs>, { <writeConcern>, ordered } [opt])"),
      new CompletionItem("isCapped", "function", "isCapped()"),
      new CompletionItem("mapReduce", "function", "mapReduce(map, reduce, <options>)"),
      new CompletionItem("reIndex", "function", "reIndex()"),
      new CompletionItem("remove", "function", "remove(<query>, justOne [opt], <writeConcern> [opt])"),
      new CompletionItem("renameCollection", "function", "renameCollection(target, dropTarget [opt])"),
      new CompletionItem("save", "function", "save(<document>, <writeConcern> [opt])"),
      new CompletionItem("stats", "function", "stats(scale [opt])"),
      new CompletionItem("storageSize", "function", "storageSize()"),
      new CompletionItem("totalIndexSize", "function", "totalIndexSize()"),
      new CompletionItem("totalSize", "function", "totalSize()"),
      new CompletionItem("update", "function", "update(<query>, <update>, <options> [opt])"),
      new CompletionItem("validate", "function", "validate(full [opt])"),
      new CompletionItem("getPlanCache", "function", "getPlanCache()"),
      new CompletionItem("initializeOrderedBulkOp", "function", "initializeOrderedBulkOp()"),
      new CompletionItem("initializeUnorderedBulkOp", "function", "initializeUnorderedBulkOp()")
    ))
    .put("cursor", ImmutableList.of(
      new CompletionItem("_addSpecial", "function", "_addSpecial(name, value)"),
      new CompletionItem("addOption", "function", "addOption(flag)"),
      new CompletionItem("batchSize", "function", "batchSize(size)"),
      new CompletionItem("count", "function", "count(applySkipLimit [opt])"),
      new CompletionItem("explain", "function", "explain(verbosity [opt])"),
      new CompletionItem("forEach", "function", "forEach(function)"),
      new CompletionItem("hasNext", "function", "hasNext()"),
      new CompletionItem("hint", "function", "hint(<index>)"),
      new CompletionItem("limit", "function", "limit(maxNumDocuments)"),
      new CompletionItem("map", "function", "map(function)"),
      new CompletionItem("max", "function", "max(<index bounds>)"),
      new CompletionItem("maxTimeMS", "function", "maxTimeMS(timeLimit)"),
      new CompletionItem("min", "function", "min(<index bounds>)"),
      new CompletionItem("next", "function", "next()"),
      new CompletionItem("objsLeftInBatch", "function", "objsLeftInBatch()"),
      new CompletionItem("readPref", "function", "readPref(mode, tagSet [opt])"),
      new CompletionItem("showDiskLoc", "function", "showDiskLoc()"),
      new CompletionItem("size", "function", "size()"),
      new CompletionItem("skip", "function", "skip(numDocumentsToSkip)"),
      new CompletionItem("snapshot", "function", "snapshot()"),
      new CompletionItem("sort", "function", "sort(<sort>)"),
      new CompletionItem("toArray", "function", "toArray()")
    ))
    .put("prettyable", ImmutableList.of(
      new CompletionItem("pretty", "function", "pretty()")
    ))
    .put("database", databaseFunctions)
    .put("planCache", ImmutableList.of(
      new CompletionItem("clear", "function", "clear()"),
      new CompletionItem("clearPlansByQuery", "function", "clearPlansByQuery(<query>, <projection> [opt], <sort> [opt])"),
      new CompletionItem("getPlansByQuery", "function", "getPlansByQuery(<query>, <projection> [opt], <sort> [opt])"),
      new CompletionItem("help", "function", "help()"),
      new CompletionItem("listQueryShapes", "function", "listQueryShapes()")
    ))
    .put("bulk", ImmutableList.of(
      new CompletionItem("execute", "function", "execute(<writeConcern> [opt])"),
      new CompletionItem("find", "function", "find(<query>)"),
      new CompletionItem("getOperations", "function", "getOperations()"),
      new CompletionItem("insert", "function", "insert(<document>)"),
      new CompletionItem("toString", "function", "toString()"),
      new CompletionItem("tojson", "function", "tojson()")
    ))
    .put("bulk_find", ImmutableList.of(
      new CompletionItem("remove", "function", "remove()"),
      new CompletionItem("removeOne", "function", "removeOne()"),
      new CompletionItem("replaceOne", "function", "replaceOne(<document>)"),
      new CompletionItem("update", "function", "update(<update>)"),
      new CompletionItem("updateOne", "function", "updateOne(<update>)"),
      new CompletionItem("upsert", "function", "upsert()")
    ))
    .put("bulk_find_upsert", ImmutableList.of(
      new CompletionItem("replaceOne", "function", "replaceOne(<document>)"),
      new CompletionItem("update", "function", "update(<update>)"),
      new CompletionItem("updateOne", "function", "updateOne(<update>)")
    ))
    .put("connection", ImmutableList.of(
      new CompletionItem("getDB", "function", "getDB(database)"),
      new CompletionItem("getReadPrefMode", "function", "getReadPrefMode()"),
      new CompletionItem("getReadPrefTagSet", "function", "getReadPrefTagSet()"),
      new CompletionItem("setReadPref", "function", "setReadPref(mode, tagSet [opt])"),
      new CompletionItem("setSlaveOk", "function", "setSlaveOk()")
    ))
    .put("operators", buildOperatorItems())
    .build();

  private final MapProvider environment;

  public ShellCompletionEngine(MapProvider environment) {
    this.environment = environment;
  }
  
  public ICompletionProposal[] getCompletions(String fullInput, final int originalOffset) {

    String input = fullInput;

    String key = "root";
    String filter = "";
    List<String> pieces = null;

    // Select everything after the last ; or \n, sans comments and leading whitespace:

    final List<String> list = ((List<String>) JsStrings.splitOutsideLiterals(";\n", input)).stream().map(item -> TextUtils.trimLeading(item)).collect(Collectors.toList());
    if (!list.isEmpty()) {

      final String lastItem = list.get(list.size() - 1);
      final boolean endsWithDot = lastItem.endsWith(".");

      final List<String> parts = JsStrings.splitOutsideLiterals(".", lastItem);

      final List<String> tokens = new ArrayList<>(parts.size());
      tokens.addAll(parts.stream().map(item -> JsStrings.stripComments(Strings.nullToEmpty(item))).collect(Collectors.toList()));

      filter = tokens.isEmpty() || endsWithDot ? "" : tokens.get(tokens.size() - 1);

      // Build the hash key:

      pieces = new ArrayList<>(tokens.size() + 1);
      pieces.add("root");
      if (!tokens.isEmpty()) {
        for (final String token : endsWithDot ? tokens : tokens.subList(0, tokens.size() - 1)) {
          if (isBracketDbAccess(token)) {
            pieces.add(toDbDotAccess(token));
          } else if (isFunctionCall(token)) {
            pieces.add(toFunctionName(token));
          } else {
            pieces.add(token);
          }
        }
      }
      key = Joiner.on('.').join(pieces);
    }

    final String input0 = filter;

    final Map<String, List<CompletionItem>> minv = environment.asMap();
    final Set<String> collectionKeys = collectCollectionPaths(minv);

    List<CompletionItem> items = null;

    // First, check if we're inside of an object literal:
    if (isInsideObjectLiteral(filter)) {
      filter = currentObjectKey(filter);
      items = new ArrayList<>((List<CompletionItem>) shellMembers.get("operators"));
      if (collectionKeys.contains(key)) {
        items.addAll(membersOf(key));
      }
    } else {

      // Known collections get the shell's collection members:

      addCollectionEntries(collectionKeys, minv);

      final boolean inEnvironment = minv.containsKey(key);
      final boolean inShell = shellMembers.containsKey(key);

      if (!inEnvironment && !inShell) {
        String lastIndexKey = pieces == null || pieces.isEmpty() ? null : pieces.get(pieces.size() - 1);
        if (lastIndexKey != null && lastIndexKey.endsWith("()")) {
          final Set<String> types = resolveCollectionTypes(pieces, collectionKeys);
          items = new ArrayList<>();
          for (final String type: types) {
            if (shellMembers.containsKey(type)) {
              items.addAll((List<CompletionItem>)shellMembers.get(type));
            }
          }
        }
      } else {

        // Combine env and shell members with shell members overriding env members.

        final List<CompletionItem> envItems = inEnvironment ? minv.get(key) : null;
        final List<CompletionItem> shellItems = inShell ? (List<CompletionItem>) shellMembers.get(key) : null;

        items = new ArrayList<>(
            (envItems == null ? 0 : envItems.size()) +
            (shellItems == null ? 0 : shellItems.size()));
          
        if (envItems != null) {
          items.addAll(envItems);
        }

        if (shellItems != null) {
          if (envItems != null) {
            final Map<String, CompletionItem> replaceMap = new HashMap<>();
            for (final CompletionItem item : shellItems) {
              replaceMap.put(item.getName(), item);
            }
            final List<CompletionItem> itemsCopy = new ArrayList<>(items.size());
            itemsCopy.addAll(items.stream().map(item -> replaceMap.containsKey(item.getName()) ? replaceMap.get(item.getName()) : item).collect(Collectors.toList()));
            items = itemsCopy;
          } else {
            items.addAll(shellItems);
          }
        }
      }
    }

    // Final filtering and proposal creation.

    final List<CompletionProposal> proposals = new ArrayList<>();
    final Map<CompletionProposal, String> proposalNames = new HashMap<>();
    final Map<CompletionProposal, String> proposalTypes = new HashMap<>();

    final SubstringMatcher m = new SubstringMatcher(filter);

    if (items != null && !items.isEmpty()) {
      for (final CompletionItem item : items) {

        final String name = item.getName();
        final String match = "function".equals(item.getType()) ? name + "(" : name;
        if (!m.matches(match)) {
          continue;
        }

        final String type = item.getType();
        final String gutter = item.getSignature();

        final StringBuilder gutterBuff = new StringBuilder(name);
        final StringBuilder dispBuff;

        if ("function".equals(type)) {

          final String gutterTrim = Strings.nullToEmpty(gutter).trim();
          final boolean gutterHasContent = !gutterTrim.isEmpty();
          dispBuff = gutterHasContent
              ? new StringBuilder(" ").append(gutterTrim).append(' ')
              : new StringBuilder(" ").append(item.getName()).append("( ");

          // Functions without parameters get "()", all others an open "("
          gutterBuff.append(gutterHasContent && gutterTrim.endsWith("()") ? "()" : "(");
        } else {
          dispBuff = new StringBuilder(" ").append(item.getName());
        }

        int encloseIndent = 0;
        String gutter2 = gutterBuff.toString();
        if ("collection".equals(type) && !JsStrings.isValidJavaIdentifier(name)) {
          // Fix identifiers that cannot be used in dot notation
          final int encloseChar = gutter2.contains("'") ? 34/*doublequote*/ : 39/*singlequote*/;
          gutter2 = "[" + (char) encloseChar + gutter2 + (char) encloseChar + "]";
          encloseIndent = 1;
        }
        if ("fieldKey".equals(type) && name.indexOf('.') >= 0) {  

          // Add quotes to key if they contain a dot. Result should look like this: {"author.id" : ...
          // Use whether the field key in the filter is singlequoted, doublequoted or unquoted as the guide.

          final boolean doublequoted = input0.matches(".*\\{\\s*\"[^\"\\s]*$") || input0.matches(".*\\{.*,\\s*\"[^\"\\s]*$");
          final boolean singlequoted = input0.matches(".*\\{\\s*'[^'\\s]*$") || input0.matches(".*\\{.*,\\s*'[^'\\s]*$");
          final String defaultQuote = "\"";
          final String q = doublequoted ? "\"" : singlequoted ? "'" : defaultQuote;
          final String leadQuote = doublequoted || singlequoted ? "" : q;
          gutter2 = leadQuote + gutter2 + q;
        }

        final CompletionProposal newProposal = new CompletionProposal(
            gutter2,
            Math.max(0, originalOffset - filter.length() - encloseIndent),
            filter.length() + encloseIndent,
            gutter2.length(),
       "root".equals(key) && ImmutableSet.of("db", "rs", "sh").contains(gutter2) ? databaseIcon : 
         "collection".equals(type) ? collectionIcon : 
           "helper".equals(type) ? helperIcon : 
             "object".equals(type) ? objectIcon : 
               "function".equals(type) ? functionIcon : otherIcon,
       dispBuff.toString(), null, null);

        proposals.add(newProposal);
        proposalNames.put(newProposal, name);
        proposalTypes.put(newProposal, type);
      }
    } else {
      Logger.debug("No env matches key '" + key + "'.");
    }

    if (proposals.size() > 1) {
      Collections.sort(proposals, proposalComparator(proposalNames, proposalTypes, m));
    }

    return proposals.toArray(new ICompletionProposal[proposals.size()]);
  }

  private Set<String> resolveCollectionTypes(List<String> pieces, Set<String> collectionKeys) {
    if (pieces.isEmpty()) {
      return ImmutableSet.of();
    }

    final List<String> context = pieces.subList(0, pieces.size() - 1);
    final String leaf = pieces.get(pieces.size() - 1);

    // Check for db special case

    if (context.size() == 1 && "root".equals(context.get(0)) && "db".equals(leaf)) {
      return ImmutableSet.of("database");
    }

    // Check for collection

    if (context.size() == 2 && collectionKeys.contains(Joiner.on('.').join(context.get(0), context.get(1), leaf))) {
      return ImmutableSet.of("collection");
    }

    // Resolve context

    final Set<String> parentTypes = resolveCollectionTypes(context, collectionKeys);
    if (parentTypes.isEmpty()) {
      return parentTypes;
    }

    for (final String parentType : parentTypes) {
      if (collectionMembers.containsKey(parentType) && ((ImmutableMap<String, Set<String>>) collectionMembers.get(parentType)).containsKey(leaf)) {
        return ((ImmutableMap<String, Set<String>>) collectionMembers.get(parentType)).get(leaf);
      }
    }

    return ImmutableSet.of();
  }

  protected abstract ImmutableList lookupMembers(String type);

  private List<CompletionItem> membersOf(final String key) {

    final String keystr = Strings.nullToEmpty(key);
    final int i = keystr.lastIndexOf('.');
    if (i < 0 || i >= keystr.length() - 1) {
      return new ArrayList<CompletionItem>();
    }

    return new ArrayList<CompletionItem>(lookupMembers(keystr.substring(i + 1)));
  }

  private boolean isInsideObjectLiteral(final String input) {
    final String trim = TextUtils.removeWhitespace(Strings.nullToEmpty(input));
    return trim.matches("^.*\\{[^:]*$") || trim.matches("^.*\\{.*,.*[^:]*$");
  }

  private String currentObjectKey(final String input) {
    final String inputStr = Strings.nullToEmpty(input);
    final int i = inputStr.lastIndexOf('{');
    if (i < 0 || i >= inputStr.length()) {
      return inputStr;
    }

    final String srcfrag = inputStr.substring(i + 1);

    final List<String> list = JsStrings.splitOutsideLiterals(",", TextUtils.trimLeading(srcfrag));

    final String keyCandidate = list.isEmpty() ? "" : TextUtils.trimLeading(list.get(list.size() - 1));

    return keyCandidate.length() < 1 || (keyCandidate.charAt(0) != '"' && keyCandidate.charAt(0) != '\'') ? keyCandidate : keyCandidate.substring(1);
  }

  private boolean isFunctionCall(final String item) {
    if (!item.endsWith(")")) {
      return false;
    }
    return Strings.nullToEmpty(item).matches("^[_$a-zA-Z\\xA0-\\uFFFF][_$a-zA-Z0-9\\xA0-\\uFFFF]*\\(.*");
  }

  private String toFunctionName(final String functionSignature) {
    final String inputStr = Strings.nullToEmpty(functionSignature);
    final int i = inputStr.indexOf('(');
    if (i < 0) {
      return inputStr;
    }
    return inputStr.substring(0, i) + "()";
  }

  private Comparator<CompletionProposal> proposalComparator(final Map<CompletionProposal, String> names, final Map<CompletionProposal,
      String> types, final SubstringMatcher sm) {

    return (o1, o2) -> {
      final String nv1 = names.containsKey(o1) ? Strings.nullToEmpty(names.get(o1)) : "";
      final String nv2 = names.containsKey(o2) ? Strings.nullToEmpty(names.get(o2)) : "";

      final String nv1l = nv1.toLowerCase();
      final String nv2l = nv2.toLowerCase();

      for (final Pattern m : sm.getPatterns()) {

        final boolean match1 = m.matcher(nv1).matches();
        final boolean match2 = m.matcher(nv2).matches();

        final boolean match1l = m.matcher(nv1l).matches();
        final boolean match2l = m.matcher(nv2l).matches();

        if (match1 && !match2) {
          return -1;
        }
        if (match1l && !match2l) {
          return -1;
        }

        if (!match1 && match2) {
          return 1;
        }
        if (!match1l && match2l) {
          return 1;
        }
      }

      final String v1t = types.containsKey(o1) ? types.get(o1) : "";
      final String v2t = types.containsKey(o2) ? types.get(o2) : "";

      if ("collection".equals(v1t) && !"collection".equals(v2t)) {
        return -1;
      }
      if (!"collection".equals(v1t) && "collection".equals(v2t)) {
        return 1;
      }

      final String p1 = Strings.nullToEmpty(o1.getDisplayString());
      final String p2 = Strings.nullToEmpty(o2.getDisplayString());
      return p1.compareToIgnoreCase(p2);
    };
  }

  private boolean isBracketDbAccess(final String key) {
    return key.startsWith("db['") && key.endsWith("']") || key.startsWith("db[\"") && key.endsWith("\"]");
  }

  private String toDbDotAccess(final String key) {
    return "db." + key.substring(4, key.length() - 2);
  }

  private Set<String> collectCollectionPaths(final Map<String, List<CompletionItem>> minv) {
    final Set<String> result = new HashSet<>();
    for (final Map.Entry<String, List<CompletionItem>> entry : minv.entrySet()) {
      final String key = entry.getKey();
      result.addAll(entry.getValue().stream().filter(item -> "collection".equals(item.getType())).map(item -> key + "." + item.getName()).collect(Collectors.toList()));
    }
    return result;
  }

  private void addCollectionEntries(final Set<String> collectionKeys, final Map<String, List<CompletionItem>> minv) {
    for (final String key : collectionKeys) {
      minv.put(key, (List<CompletionItem>) shellMembers.get("collection"));
    }
  }
}
