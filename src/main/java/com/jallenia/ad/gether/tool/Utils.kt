/*
 * Walks an object graph by reflection to find objects that pass a test, and records the chain of
 * indexes, map entries and fields that leads to each one. The public finders pick a predicate, an
 * expand test and sometimes a filter from closure objects, then hand them to a depth-first or a
 * breadth-first walker. Both walkers open lists, arrays and maps by content, but only the
 * breadth-first one opens SparseArray. Other objects are opened field by field through
 * getAllFields when the expand test allows. Each call builds its own visited map and result list,
 * so searches share no state. The remaining helpers read a plugin version and copy JSON or field
 * values into maps.
 */
package com.jallenia.ad.gether.tool

import android.util.SparseArray
import com.bytedance.pangle.Zeus
import java.lang.reflect.Field
import java.lang.reflect.Method
import java.util.IdentityHashMap
import kotlinx.coroutines.runBlocking
import org.json.JSONObject

/**
 * Holds no mutable state; every search allocates its own working collections, so calls do not
 * affect each other.
 */
object Utils {
    private const val TAG = "Utils"


    /**
     * 广度优先查找
     * @param root 查找的根对象
     * @param maxDepth 查找的最大深度
     * @param predicate 根据对象判断是否命中
     * @param returnAll 为true时命中后立即返回
     * @param keepLower 为true时, 移除之前命中的同一对象中深度不小于当前的结果
     * @param needStepClass 是否需要对象进一步查找
     * @param filter 是否需要把该对象放入查询队列
     * @return 对象的位置
     */
    private fun breadthSearch(
        root: Any?,
        maxDepth: Int,
        predicate: (Any) -> Boolean,
        returnAll: Boolean,
        keepLower: Boolean = false,
        needStepClass: (Any) -> Boolean,
        filter: (Any) -> Boolean,

        ): List<FindItem> {
        // Hits are added in the order they are found, which is shallowest first because the queue
        // is first-in, first-out.
        val ret = mutableListOf<FindItem>()
        // Keyed by identity, so two equal but distinct objects are both walked; objects are marked
        // when queued rather than when processed, so each enters the queue once, at the shallowest
        // depth it is reachable from.
        val visited = IdentityHashMap<Any, Int>()
        val queue = ArrayDeque<BreadthSearchNode>(256)
        if (root != null) {
            // The root enters at depth 0 with no parent and no step; a null root yields an empty
            // list.
            queue.add(BreadthSearchNode(root, 0, null, null))
            visited[root] = 0
        }


        while (true) {
            val node = queue.removeFirstOrNull() ?: break
            val current = node.obj
            // The predicate runs before the depth check, so a node at exactly maxDepth can still
            // match. A matched node is never expanded, so hits nested inside a hit are not
            // reported.
            if (predicate(current)) {
                // Rebuilds the path by following parent links back to the root, collecting steps
                // from leaf to root and then reversing them, e.g. root, then field a, then index 2
                // becomes [a, 2].
                val path = ArrayList<PathItem>(node.depth)
                var cur: BreadthSearchNode? = node
                while (cur != null && cur.step != null) {
                    path.add(cur.step!!)
                    cur = cur.parent
                }
                path.reverse()
                // Drops earlier hits whose object equals current by equals (not identity) and
                // whose depth is not less than this node's depth.
                if (keepLower && ret.isNotEmpty()) {
                    val iterator = ret.iterator()
                    while (iterator.hasNext()) {
                        val item = iterator.next()
                        if (item.obj == current && item.depth >= node.depth) {
                            iterator.remove()
                        }
                    }
                }
                ret.add(FindItem(current, path))
                // With returnAll true the walk stops at the first, shallowest hit; with false it
                // keeps collecting.
                if (returnAll) break


                continue
            }

            // Nodes at maxDepth are tested but not expanded, so with maxDepth 0 only the root is
            // tested.
            if (node.depth >= maxDepth) continue
            // pos also counts null slots, so the recorded index is the real position, e.g. [null,
            // x] records x at index 1.
            if (current is List<*>) {
                var pos = 0
                for (it in current) {
                    val idx = pos++
                    if (it == null) continue
                    enqueue(filter, visited, node, queue, it, PathItem(idx, current, RefType.INDEX))
                }
                continue
            }
            if (current is Array<*>) {
                var pos = 0
                for (it in current) {
                    val idx = pos++
                    if (it == null) continue
                    enqueue(filter, visited, node, queue, it, PathItem(idx, current, RefType.INDEX))
                }
                continue
            }
            // The key and the value are queued as separate nodes, each with a step pointing back
            // to the map and tagged MAP_KEY or MAP_VAL.
            if (current is Map<*, *>) {
                for ((k, v) in current.entries) {
                    if (k != null) enqueue(
                        filter,
                        visited,
                        node,
                        queue,
                        k,
                        PathItem(k, current, RefType.MAP_KEY)
                    )
                    if (v != null) enqueue(
                        filter,
                        visited,
                        node,
                        queue,
                        v,
                        PathItem(v, current, RefType.MAP_VAL)
                    )
                }
                continue
            }
            // SparseArray steps store the sparse key from keyAt, not the slot position i, under
            // the INDEX tag.
            if (current is SparseArray<*>) {
                var i = 0
                val sz = current.size()
                while (i < sz) {
                    val k = current.keyAt(i)
                    val v = current.valueAt(i)
                    if (v != null) enqueue(
                        filter,
                        visited,
                        node,
                        queue,
                        v,
                        PathItem(k, current, RefType.INDEX)
                    )
                    i++
                }
                continue
            }




            // 只对需要进一步查找的对象展开字段
            if (!needStepClass(current)) continue

            // Any exception while reading one field is swallowed by runCatching, so the remaining
            // fields are still tried.
            val fields = getAllFields(current.javaClass)
            for (field in fields) {
                kotlin.runCatching {
                    field.isAccessible = true
                    val v = field.get(current) ?: return@runCatching

                    if (visited.containsKey(v)) return@runCatching
                    val declaringClassName = field.declaringClass.name
                    // Values held by fields declared in android.* classes are skipped, while
                    // fields declared in app subclasses of those classes are still followed.
                    if (declaringClassName.startsWith("android.")) return@runCatching
                    enqueue(
                        filter,
                        visited,
                        node,
                        queue,
                        v,
                        PathItem(field, current, RefType.FIELD)
                    )
                }
            }

        }
        return ret
    }

    private fun enqueue(
        filter: (Any) -> Boolean,
        visited: IdentityHashMap<Any, Int>,
        node: BreadthSearchNode,
        queue: ArrayDeque<BreadthSearchNode>,
        v: Any,
        step: PathItem
    ) {
        // Gate order: caller filter, then primitives and empty containers, then the visited check.
        // Only a value passing all of them is marked and queued one level deeper than its parent.
        if (!filter(v)) {
            return
        }
        if (isPrimitive(v)) {
            return
        }
        if (v is List<*> && v.isEmpty()) {
            return
        }
        if (v is Map<*, *> && v.isEmpty()) {
            return
        }
        if (v is Array<*> && v.isEmpty()) {
            return
        }
        if (v is SparseArray<*> && v.size() == 0) {
            return
        }
        if (visited.containsKey(v)) {
            //重复不加入
            return
        }
        // Marked here, at enqueue time, so a second parent met later on the same level cannot
        // queue it again.
        visited[v] = node.depth + 1
        queue.add(BreadthSearchNode(v, node.depth + 1, node, step))
    }

    /**
     * 深度优先查找
     * @param current 当前开始查找的对象
     * @param currentDepth 当前深度
     * @param maxDepth 最大深度
     * @param visited 已经访问过的元素, 已经访问过的元素,且在相同的深度中计算过或者更浅,则放弃该节点路径
     * @param ret 保存命中结果的列表,需要入参传入
     * @param returnAll 未使用
     * @param path 深度父元素路径
     * @param keepLower 为true时, 若该对象之前已被访问过, 则移除之前命中的同一对象中更深的结果
     * @param predicate 根据对象判断是否命中
     * @param needStepClass 是否需要对象进一步查找
     *
     */
    private fun deepSearch(
        current: Any,
        currentDepth: Int,
        maxDepth: Int,
        visited: IdentityHashMap<Any, Int>,
        ret: MutableList<FindItem>,
        path: ArrayDeque<PathItem>,
        returnAll: Boolean,
        keepLower: Boolean = false,
        predicate: (Any) -> Boolean,
        needStepClass: (Any) -> Boolean,

        ) {
        // Swallows exceptions from predicate, needStepClass or reflection. The bare returns inside
        // leave deepSearch itself, because runCatching is inline.
        runCatching {
            // Nodes deeper than maxDepth are dropped without being tested.
            if (currentDepth > maxDepth) return
            // visited keeps the shallowest depth at which each object was reached. A repeat at the
            // same or a greater depth is cut, but a shallower one is searched again: an object
            // first met at depth 3 and later at depth 1 is re-walked from depth 1, and its entry
            // becomes 1.
            val lowerDepth = visited[current]
            if (lowerDepth != null && lowerDepth <= currentDepth) {
                return
            }
            visited[current] = currentDepth

            if (predicate(current)) {
                // Only when the object was seen before does keepLower remove earlier hits for the
                // same instance (===) that lie deeper, so the shallower path replaces them.
                if (keepLower && ret.isNotEmpty() && lowerDepth != null) {
                    val iterator = ret.iterator()
                    while (iterator.hasNext()) {
                        val item = iterator.next()
                        if (item.obj === current && item.depth > currentDepth) {
                            iterator.remove()
                        }
                    }
                }

                // path is one stack shared by the whole recursion, so toList takes a snapshot
                // before callers pop it. A hit is not expanded further.
                ret.add(FindItem(current, path.toList()))
                return
            }

            // As in the breadth-first walk, nodes at maxDepth can match but are not expanded.
            if (currentDepth >= maxDepth) return

            // Each child step is pushed before the recursive call and popped after it, so path
            // holds exactly the steps down to the node being tested.
            if (current is List<*>) {
                val len = current.size
                for (i in 0 until len) {
                    val e = current[i] ?: continue
                    runCatching {
                        path.add(PathItem(i, current, RefType.INDEX))
                        deepSearch(
                            e,
                            currentDepth + 1,
                            maxDepth,
                            visited,
                            ret,
                            path,
                            returnAll,
                            keepLower,
                            predicate,
                            needStepClass
                        )

                    }
                    path.removeLast()

                }
            }
            // Unlike the breadth-first walk, elements are not screened for primitives or
            // emptiness, so boxed values also reach the predicate.
            if (current is Array<*>) {
                val len = current.size
                for (i in 0 until len) {
                    val e = current[i] ?: continue
                    runCatching {
                        path.add(PathItem(i, current, RefType.INDEX))
                        deepSearch(
                            e,
                            currentDepth + 1,
                            maxDepth,
                            visited,
                            ret,
                            path,
                            returnAll,
                            keepLower,
                            predicate,
                            needStepClass
                        )

                    }
                    path.removeLast()

                }
            }
            // The key and the value are each searched as separate children of the map.
            if (current is Map<*, *>) {
                for (entry in current.entries) {
                    val key = entry.key
                    if (key != null) {

                        runCatching {
                            path.add(PathItem(key, current, RefType.MAP_KEY))
                            deepSearch(
                                key,
                                currentDepth + 1,
                                maxDepth,
                                visited,
                                ret,
                                path,
                                returnAll,
                                keepLower,
                                predicate,
                                needStepClass
                            )

                        }
                        path.removeLast()
                    }
                    val value = entry.value
                    if (value != null) {

                        runCatching {
                            path.add(PathItem(value, current, RefType.MAP_VAL))
                            deepSearch(
                                value,
                                currentDepth + 1,
                                maxDepth,
                                visited,
                                ret,
                                path,
                                returnAll,
                                keepLower,
                                predicate,
                                needStepClass
                            )

                        }
                        path.removeLast()
                    }
                }
            }

            // Containers have already been walked above; this test decides whether their fields,
            // and those of any other object, are also read.
            if (!needStepClass(current)) return
            val clz = current.javaClass
            val fields = getAllFields(clz)
            // The first runCatching only reads the value and decides whether to go on. The
            // recursion runs in a separate block, so a failed read skips just that one field.
            for (field in fields) {
                field.isAccessible = true
                var v: Any? = null
                var isOnAndroid: Boolean = false
                var canDo = false
                runCatching {
                    if (field.type.name.startsWith("kotlin.jvm.internal.Lambda")) {
                        // Lambda类型的字段同样继续查找
                    }
                    val fieldValue = field.get(current) ?: return@runCatching
                    v = fieldValue
                    val declaringClassName = field.declaringClass.name
                    val lowerDepth = visited[fieldValue]
                    // A value already reached at currentDepth + 1 or shallower is skipped before
                    // any step is pushed, matching the check the child call would make.
                    if (lowerDepth != null && lowerDepth <= currentDepth + 1) {
                        return@runCatching
                    }
                    // Fields declared in android.* classes are not followed.
                    isOnAndroid = declaringClassName.startsWith("android.")
                    canDo = true
                }
                if (!canDo || v == null) continue
                if (isOnAndroid) {
                    continue
                }

                runCatching {
                    try {
                        path.add(PathItem(field, current, RefType.FIELD))
                        deepSearch(
                            v!!,
                            currentDepth + 1,
                            maxDepth,
                            visited,
                            ret,
                            path,
                            returnAll,
                            keepLower,
                            predicate,
                            needStepClass
                        )
                    } finally {
                        // Pops the FIELD step even if the recursion throws, keeping path aligned
                        // with the recursion depth.
                        path.removeLast()
                    }
                }
            }
        }

    }

    /**
     * Searches depth-first over fields only and returns the first non-null field value whose
     * runtime class is assignable to a class in keyClass, in getAllFields order. Fields are chosen
     * by their declared type through usefulClass, so fields typed as primitives, String, java.*,
     * android.*, androidx.* or javax.* are never read. There is no visited set; maxDepth alone
     * bounds cycles. With maxDepth 2, the fields of obj and of its direct field values are
     * checked, and maxDepth 0 returns null.
     */
    fun findAdObjFromGromore(
        obj: Any,
        keyClass: List<Class<*>>,
        maxDepth: Int,
        currentDepth: Int = 0
    ): Any? {
        if (currentDepth >= maxDepth) return null
        val clz = obj.javaClass
        val fields = getAllFields(clz)
        for (field in fields) {
            field.isAccessible = true
            val type = field.type
            if (!usefulClass(type)) continue
            val v = field.get(obj) ?: continue
            val valueClz = v.javaClass
            for (cls in keyClass) {
                if (cls.isAssignableFrom(valueClz)) {
                    return v
                }
            }
            val nextDepth = currentDepth + 1
            if (nextDepth >= maxDepth) continue
            val findObj = findAdObjFromGromore(v, keyClass, maxDepth, nextDepth)
            if (findObj != null) return findObj
        }
        return null
    }


    /**
     * returnAll = true makes breadthSearch stop at its first, shallowest hit; that object is
     * returned, or null when nothing matched.
     */
    fun findAdObjFromGromore2(obj: Any, keyClass: List<Class<*>>, maxDepth: Int): Any? {
        return breadthSearch(
            root = obj,
            maxDepth = maxDepth,
            predicate = UtilsFindAdObjFromGromore2PredictClosure(keyClass),
            returnAll = true,
            needStepClass = UtilsFindAdObjFromGromore2NeedStepClassClosure,
            filter = UtilsFindAdObjFromGromore2RetClosure,

            ).getOrNull(0)?.obj
    }

    /**
     * Collects declared fields from clz up to but excluding Object, subclass fields first,
     * including static and private ones.
     */
    fun getAllFields(clz: Class<*>): List<Field> {
        val ret = mutableListOf<Field>()
        var c: Class<*>? = clz
        while (c != null && c != Any::class.java) {
            val fs = c.declaredFields
            for (v in fs) ret.add(v)
            c = c.superclass
        }
        return ret
    }

    /**
     * Same walk for declared methods; an overridden method appears once for each class that
     * declares it.
     */
    fun getAllMethods(clz: Class<*>): List<Method> {
        val ret = mutableListOf<Method>()
        var c: Class<*>? = clz
        while (c != null && c != Any::class.java) {
            val fs = c.declaredMethods
            for (v in fs) ret.add(v)
            c = c.superclass
        }
        return ret
    }

    /**
     * Runs deepSearch or breadthSearch with the same predicate and expand closures. keepLower
     * reaches only the depth-first walk, and only the breadth-first walk gets a filter closure.
     */
    fun getClassLoaderPath(
        obj: Any,
        targetClass: Class<*>,
        maxDepth: Int,
        kotlinDFS: Boolean = true,
        returnAll: Boolean = true,
        keepLower: Boolean = false,
    ): List<FindItem> {

        return if (kotlinDFS) {
            val visited = IdentityHashMap<Any, Int>()
            val result = mutableListOf<FindItem>()
            deepSearch(
                obj, 0, maxDepth, visited, result, ArrayDeque(maxDepth),
                returnAll = returnAll,
                keepLower = keepLower,
                predicate = UtilsGetClassLoaderPathPredictClosure(targetClass),
                needStepClass = UtilsGetClassLoaderPathNeedStepClassClosure,


                )
            result
        } else {
            breadthSearch(
                root = obj,
                maxDepth = maxDepth,
                predicate = UtilsGetClassLoaderPathPredictClosure(targetClass),
                returnAll = returnAll,
                needStepClass = UtilsGetClassLoaderPathNeedStepClassClosure,
                filter = UtilsGetClassLoaderPathClosure,
            )

        }
    }


    /**
     * Returns null when classLoader cannot load targetClass; otherwise runs the depth-first class
     * search with its default flags.
     */
    fun getClzPath(
        obj: Any,
        classLoader: ClassLoader,
        targetClass: String,
        maxDepth: Int
    ): List<FindItem>? {
        val clz = try {
            classLoader.loadClass(targetClass)
        } catch (e: ClassNotFoundException) {
            return null
        }
        if (clz == null) return null
        return getClzPath(obj, clz, maxDepth)
    }


    /**
     * The predicate closure is built from useEquals, methodName and keepLower, while the walker
     * itself runs with returnAll and keepLower both false.
     */
    fun getMethodPath(
        obj: Any, methodName: String, maxDepth: Int, useEquals: Boolean = false,
        keepLower: Boolean = true,
    ): List<FindItem> {
        val visited = IdentityHashMap<Any, Int>()
        val ret = mutableListOf<FindItem>()
        deepSearch(
            obj, 0, maxDepth, visited, ret, ArrayDeque(maxDepth),
            returnAll = false,
            keepLower = false,
            predicate = UtilsGetMethodPathPredictClosure(useEquals, methodName, keepLower),
            needStepClass = UtilsGetMethodPathNeedStepClassClosure,
        )
        return ret
    }

    /**
     * In the breadth-first branch returnAll false keeps the walk going after a hit, but the
     * visited set lets targetObj be queued at most once.
     */
    fun getObjectPath(
        obj: Any,
        targetObj: Any,
        maxDepth: Int,
        kotlinDFS: Boolean = true,
    ): List<FindItem> {
        return if (kotlinDFS) {
            val visited = IdentityHashMap<Any, Int>()
            val result = mutableListOf<FindItem>()
            deepSearch(
                obj, 0, maxDepth, visited, result, ArrayDeque(maxDepth),
                returnAll = false,
                keepLower = false,
                predicate = UtilsGetObjectPathPredictClosure(targetObj),
                needStepClass = UtilsGetObjectPathNeedStepClassClosure,
            )
            result
        } else {
            breadthSearch(
                root = obj,
                maxDepth = maxDepth,
                predicate = UtilsGetObjectPathPredictClosure(targetObj),
                returnAll = false,
                needStepClass = UtilsGetObjectPathNeedStepClassClosure,
                filter = UtilsGetObjectPathClosure(targetObj),

                )

        }
    }

    /**
     * Returns the plugin's version when it is non-zero and the plugin is installed, otherwise its
     * apiVersionCode; returns 0 when Zeus knows no plugin under that name.
     */
    fun getPanglePluginVersion(): Int {
        val plugin = Zeus.getPlugin("com.byted.pangle")
        var ret = 0
        if (plugin != null) {
            if (plugin.version != 0 && Zeus.isPluginInstalled("com.byted.pangle")) {
                ret = plugin.version
            } else {
                ret = plugin.apiVersionCode
            }
        }
        return ret
    }


    /**
     * Values typed Any arrive boxed, so the type checks below are what catch numbers, booleans and
     * chars, together with the listed primitive arrays.
     */
    fun isPrimitive(v: Any): Boolean {
        val clz = v::class.java
        if (clz.isPrimitive) {
            return true
        }
        if (
            v is Int
            || v is Long
            || v is Float
            || v is Double
            || v is Boolean
            || v is Byte
            || v is Short
            || v is Char
            || v is IntArray
            || v is ByteArray
            || v is CharArray
            || v is BooleanArray
            || v is FloatArray
            || v is DoubleArray
        ) {
            return true
        }
        return false
    }

    /**
     * Decides whether an object's fields are worth reading. JSONObject yes; primitives, strings,
     * lists, maps and arrays no. Classes named java.*, android.*, androidx.*, javax.* or
     * kotlin.coroutines.* no, judged by runtime class name. Anything else yes.
     */
    fun needStepClass(v: Any): Boolean {
        if (isPrimitive(v)) {
            return false
        }
        if (v is JSONObject) {
            return true
        }
        if (v is List<*>) {
            return false
        }
        if (v is Map<*, *>) {
            return false
        }
        if (v is Array<*>) {
            return false
        }
        if (v is String || v is CharSequence) {
            return false
        }
        val name = v::class.java.name
        if (name.startsWith("java.")
            || name.startsWith("android.")
            || name.startsWith("androidx.")
            || name.startsWith("javax.")
            || name.startsWith("kotlin.coroutines.")
        ) {
            return false
        }
        return true
    }

    /**
     * Same kind of test applied to a declared type. Unlike needStepClass, it keeps
     * kotlin.coroutines types, and interface types such as java.util.List are excluded by their
     * name.
     */
    fun usefulClass(c: Class<*>): Boolean {
        if (c.isPrimitive) {
            return false
        }
        if (c == String::class.java) {
            return false
        }
        val name = c.name
        if (name.startsWith("java.")
            || name.startsWith("android.")
            || name.startsWith("androidx.")
            || name.startsWith("javax.")
        ) return false

        return true
    }


    /**
     * Always depth-first: kotlinDFS is passed to the predicate closure instead of choosing a
     * walker, and returnAll becomes the walker's keepLower.
     */
    fun getStringPath(
        obj: Any,
        keyword: String,
        maxDepth: Int,
        kotlinDFS: Boolean = true,
        returnAll: Boolean = false,
    ): List<FindItem> {

        val visited = IdentityHashMap<Any, Int>()
        val result = mutableListOf<FindItem>()
        deepSearch(
            obj, 0, maxDepth, visited, result, ArrayDeque(maxDepth),
            returnAll = false,
            keepLower = returnAll,
            predicate = UtilsGetStringPathPredictClosure(keyword, kotlinDFS),
            needStepClass = UtilsGetStringPathNeedStepClassClosure,


            )
        return result
    }

    fun getUrlPaths(
        obj: Any,
        keyword: String,
        maxDepth: Int,
        kotlinDFS: Boolean = true,
        filter: Boolean = false,
        categories: Set<MediaCategory>? = null,
    ): List<FindItem> {

        val visited = IdentityHashMap<Any, Int>()
        val result = mutableListOf<FindItem>()
        deepSearch(
            obj, 0, maxDepth, visited, result, ArrayDeque(maxDepth),
            returnAll = false,
            keepLower = true,
            predicate = UtilsGetUrlPathsPredictClosure(keyword, kotlinDFS),
            needStepClass = UtilsGetUrlPathsNeedStepClassClosure,
        )

        // Keeps one hit per object, choosing the smaller depth; on a tie the first one found
        // stays. This map uses equals and hashCode, so equal but distinct objects collapse into
        // one, e.g. the same URL string found at depths 4 and 2 leaves only the depth-2 item.
        val newResult = mutableMapOf<Any, FindItem>()
        for (item in result) {
            val newItem = newResult[item.obj]
            if (newItem == null) {
                newResult[item.obj] = item
            } else {
                if (newItem.depth > item.depth) {
                    newResult[item.obj] = item
                }
            }
        }
        val ret = newResult.values.toList()


        if (filter) {

            // Blocks the calling thread until the closure built from ret has finished, before any
            // mediaInfo is read below.
            runBlocking(block = UtilsGetUrlPathsMediaInfoClosure(ret))
            // Keeps only items whose mediaInfo has a category in the set; items without mediaInfo
            // are dropped. When categories is null, the deduplicated list is returned.
            if (categories != null) {
                val matched = mutableListOf<FindItem>()
                for (item in ret) {
                    val category = item.mediaInfo?.category
                    if (categories.contains(category)) {
                        matched.add(item)
                    }
                }
                return matched
            }

        }

        return ret
    }

    /**
     * Same routing as getClassLoaderPath but with the class predicate, and with defaults of
     * depth-first, returnAll false and keepLower false.
     */
    fun getClzPath(
        obj: Any, targetClass: Class<*>, maxDepth: Int,
        kotlinDFS: Boolean = true, returnAll: Boolean = false,
        keepLower: Boolean = false,
    ): List<FindItem> {
        return if (kotlinDFS) {
            val visited = IdentityHashMap<Any, Int>()
            val result = mutableListOf<FindItem>()
            deepSearch(
                obj, 0, maxDepth, visited, result, ArrayDeque(maxDepth),
                returnAll = returnAll,
                keepLower = keepLower,
                predicate = UtilsGetClzPathPredictClosure(targetClass),
                needStepClass = UtilsGetClzPathNeedStepClassClosure,
            )
            result
        } else {
            breadthSearch(
                root = obj,
                maxDepth = maxDepth,
                predicate = UtilsGetClzPathPredictClosure(targetClass),
                returnAll = returnAll,
                needStepClass = UtilsGetClzPathNeedStepClassClosure,
                filter = UtilsGetClzPathClosure(targetClass),

                )

        }
    }

    /**
     * Shallow copy: nested JSONObject and JSONArray values stay as they are, and a JSON null is
     * stored as the JSONObject.NULL sentinel, not as Kotlin null.
     */
    fun jsonObjectToMap(jsonObject: JSONObject): Map<String, Any?> {
        val map = HashMap<String, Any?>()
        jsonObject.keys().forEach { key ->
            val value = jsonObject.get(key)
            map[key] = value
        }
        return map
    }

    /**
     * Copies every field, including static and private ones, into a name-keyed map, walking up to
     * and including Object. Subclass fields are read first, so a same-named superclass field
     * overwrites them: if B extends A and both declare id, A's id is kept.
     */
    fun toMap(obj: Any?): Map<String, Any?> {
        val map = HashMap<String, Any?>()

        // 空值检查
        if (obj == null) return map

        var currentClass: Class<*>? = obj.javaClass

        // 遍历类及其父类
        while (currentClass != null) {
            // 获取当类的所有字段
            val fields = currentClass.declaredFields

            for (field in fields) {
                try {
                    // 设置字段可访问
                    field.isAccessible = true

                    // 获取字段名和值
                    val name = field.name
                    val value = field.get(obj)
                    // Null values are stored too, so a present key with a null value differs from
                    // a missing key.
                    map[name] = value
                } catch (e: IllegalAccessException) {
                }
            }
            // 移动到父类
            currentClass = currentClass.superclass
        }

        return map
    }


}
