/*
 * Keeps a question's answer texts per answer type and language, plus weights and external IDs
 * keyed by canonical text, and stores them in the istmoeglich table. Lists for other languages are
 * aligned by index with the canonical list, and buildNumberMap turns positions into stored
 * numbers, which getNumber and getAnswerByNumber convert both ways. loadAnswers fills the maps
 * from the database or a snapshot. Most setters call ensureLoaded, change the maps, clear
 * numberIndex and call onChange, which also drops cached AnswerSets. saveAnswers rewrites every
 * row, while setPermutation writes answerpermu at once.
 */
package SourceFile;

import de.blubbsoft.common.Language;
import de.blubbsoft.common.Stuff;
import de.blubbsoft.zensus.Initializer;
import de.blubbsoft.zensus.model.Frage;

import java.awt.GraphicsEnvironment;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.sql.Types;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

/**
 * Stores the possible answers of a {@link Frage}.
 */
public class AnswerStore extends DependentStore<Frage, AnswerSnapshot> {

	/**
	 * Answer texts per answer type and {@link Language}. A null value marks a disabled answer type.
	 * <p>For non canonical languages order of the lists matters.
	 */
	private Map<AnswerType, Map<Language, List<String>>> answerTexts = new HashMap<>();
	/**
	 * Per language, answer text to stored number; built lazily by buildNumberMap and cleared
	 * whenever texts or their order change, since numbers follow list positions.
	 */
	private Map<Language, Map<String,Integer>> numberIndex = new HashMap<>();

	/**
	 * Cached by {@link #getAnswerSet(Language)}
	 */
	private Map<Language, AnswerSet> answerSets = new HashMap<>();
	/**
	 * Keyed by canonical answer text, so two equal canonical texts share one weight.
	 */
	private Map<String,Integer> weights = new HashMap<>();
	/**
	 * Keyed by canonical answer text like weights; saveAnswers writes a blank value as NULL.
	 */
	private Map<String,String> externalIds = new HashMap<>();

	/**
	 * May be null, if no permutations used at all!!!
	 */
	private Map<Event, List<String>> permutations;

	public AnswerStore(Frage frage) {
		super(frage);
	}

	/**
	 * Deletes all rows of the question, then inserts one row per canonical answer (even blank) and
	 * per non-blank translated answer, committing only after the last insert; an SQLException
	 * makes it return false and is passed to db.release with the connection.
	 */
	@Override
	protected boolean saveAnswers() {
		Connection conn = null;
		SQLException se = null;
		try {

			Integer fid= owner.getLocalId();
			conn= db.getConnection(getClass());
			try(PreparedStatement ps= conn.prepareStatement("DELETE FROM istmoeglich WHERE frageid=?")) {
				ps.setInt(1,fid);
				ps.executeUpdate();
			}
			final StringBuilder sb= new StringBuilder(256);
			final String insertStart= "INSERT INTO istmoeglich (frageid,antwort,reihenfolge,gewicht,externalid,type,lang) VALUES ";
			sb.append(insertStart);
			String sqlWithOverflow= null;
			int overflowNeededAt= -1; // not needed
			int batchSize= -1; // not batching
			int fullBatches= -1;
			Settings cfg= Initializer.getSettings();
			boolean doBatching= cfg.useMultiRowInsert();
			if (doBatching) {
				// Multi-row insert: full batches of overflowNeededAt rows, the remaining rows use a smaller statement
				overflowNeededAt= cfg.getMaxParameters() / 7;
				int totalParamCnt= 0;
				for (AnswerType key : answerTexts.keySet()) {
					Map<Language,List<String>> map= answerTexts.get(key);
					if (map != null) {
						for (Language lang : map.keySet()) {
							List<String> list= map.get(lang);
							if (list != null) {
								boolean forNC= lang.equals(Language.CANONICAL_LANGUAGE);
								for (String ans : list) {
									if (forNC || !Stuff.isBlank(ans)) {
										// totalParamCnt counts rows; the main statement gets
										// placeholders for at most one full batch.
										if (totalParamCnt < overflowNeededAt) {
											sb.append("(?,?,?,?,?,?,?),");
										}
										totalParamCnt++;
									}
								}
							}
						}
					}
				}
				// Nothing to insert, but the delete above still has to be committed.
				if (totalParamCnt == 0) {
					conn.commit();
					return true; // nix zu tun
				}
				// Drops the trailing comma after the last placeholder group.
				sb.setLength(sb.length() - 1);
				// With fewer rows than one batch, fullBatches is 1, remainder turns negative and
				// no overflow statement is built; sb then holds exactly totalParamCnt rows, sent
				// by the final executeUpdate after the loop.
				fullBatches= Math.max(totalParamCnt / overflowNeededAt, 1);
				int remainder= totalParamCnt-(fullBatches*overflowNeededAt);
				batchSize= overflowNeededAt;
				if (remainder > 0) {
					StringBuilder remainderSQL= new StringBuilder(insertStart);
					remainderSQL.append("(?,?,?,?,?,?,?)");
					for (int i = 1; i < remainder; i++) {
						remainderSQL.append(",(?,?,?,?,?,?,?)");
					}
					sqlWithOverflow= remainderSQL.toString();
				}
			} else {
				// Without batching a single-row statement is executed once per answer.
				sb.append("(?,?,?,?,?,?,?)");
			}
			int paramCnt= 0;
			int overflowCnt= 0;
			// Create number indices...
			Set<Language> maplangs= new HashSet<>();
			for (AnswerType key : answerTexts.keySet()) {
				if (answerTexts.get(key) != null) {
					maplangs.addAll(answerTexts.get(key).keySet());
				}
			}
			// getNumber below needs an index for every language that has answers.
			for (Language l : maplangs) {
				if (numberIndex.get(l) == null) {
					buildNumberMap(l);
				}
			}
			int cnt = 0;
			PreparedStatement ps = null;
			try {
				ps= conn.prepareStatement(sb.toString());
				for (AnswerType type : answerTexts.keySet()) {
					Map<Language, List<String>> lgs= answerTexts.get(type);
					if (lgs != null) {
						for (Language lg : lgs.keySet()) {
							List<String> alist= lgs.get(lg);
							boolean forNC=lg.equals(Language.CANONICAL_LANGUAGE);
							if (alist != null) {
								for (String ans : alist) {
									if (forNC || !Stuff.isBlank(ans)) {
										// Row k of a batch uses parameters 7k+1 to 7k+7, e.g. the
										// third row starts at 15.
										int paramOffset= 0;
										if (doBatching) {
											paramOffset= 7 * (paramCnt++);
										}
										// localid:
										ps.setInt(1 + paramOffset, fid);
										// Antwort
										if (ans.length() > 4000) {
											// Only the stored text is cut; getNumber still looks
											// up the full text, and cnt feeds the dialog after
											// commit.
											ps.setString(2 + paramOffset, ans.substring(0, 4000));
											cnt++;
										} else {
											ps.setString(2 + paramOffset, ans);
										}
										// Reihenfolge
										ps.setLong(3 + paramOffset, getNumber(ans,lg));
										// Gewicht
										if (forNC && weights.containsKey(ans) && weights.get(ans)!= null) {
											// Weights belong to canonical rows only; translated
											// rows get NULL.
											ps.setLong(4 + paramOffset, weights.get(ans));
										} else {
											ps.setNull(4 + paramOffset, Types.INTEGER);
										}
										// Externe ID
										if (forNC && externalIds.containsKey(ans)) {
											String eid= externalIds.get(ans);
											// Blank external IDs are stored as NULL rather than as
											// text.
											if (!Stuff.isBlank(eid, true)) {
												ps.setString(5+paramOffset,eid);
											} else {
												ps.setNull(5 + paramOffset, Types.VARCHAR);
											}
										} else {
											ps.setNull(5 + paramOffset, Types.VARCHAR);
										}
										ps.setInt(6 + paramOffset, type.getCode());
										ps.setString(7 + paramOffset, lg.getTwoLetterCode());
										// Executes each row when not batching, or once a batch
										// fills up.
										if (!doBatching || paramCnt == batchSize) {
											ps.executeUpdate();
											if (doBatching) {
												overflowCnt++;
												paramCnt = 0;
												// After the last full batch the remaining rows need
												// the shorter statement with exactly remainder
												// groups.
												if (overflowCnt == fullBatches &&sqlWithOverflow != null) {
													ps.close();
													ps= conn.prepareStatement(sqlWithOverflow);
												}
											}
										}
									}
								}
							}
						}
					}
				}
				// Sends the last, partly filled batch.
				if (doBatching && paramCnt>0) {
					ps.executeUpdate();
				}
			} finally {
				if (ps != null) ps.close();
			}
			conn.commit();
			// The truncation notice is shown only when a display is available.
			if (cnt>0 && !GraphicsEnvironment.isHeadless()) {
				if (cnt>1) {
					Dialogs.showInfo("Antworttexte gekürzt", "Es wurden beim Speichern " + cnt + " Texte von Antworten eingekürzt, die mehr als 4000 Buchstaben hatten.");
				} else {
					Dialogs.showInfo("Antworttext gekürzt", "Es wurde beim Speichern ein Antworttext eingekürzt, der mehr als 4000 Buchstaben hatte.");
				}
			}
			return true;
		} catch (SQLException ex) {
			se = ex;
			return false;
		} finally {
			db.release(conn, se);
		}
	}

	/**
	 * Clears all maps and cached sets, then rebuilds them from the database or from snap; returns
	 * false if a query fails.
	 */
	@Override
	protected boolean loadAnswers(AnswerSnapshot snap) {
		weights.clear();
		answerTexts.clear();
		numberIndex.clear();
		externalIds.clear();
		clearAnswerSets();
		Map<AnswerType, Map<Language, Map<Integer, String>>> zwischen = new HashMap<>();
		if (snap == null) {
			try (DbStatement ps = db.prepare(
					"SELECT * FROM istmoeglich WHERE frageid=? ORDER BY reihenfolge")) {
				ps.setInt(1, owner.getLocalId());
				QueryResult set = ps.executeQuery();
				if (ps.hasFailed()) return false;
				while (set.next()) {
					String lang = set.getString("lang");
					String atxt = set.getString("antwort");
					int type = set.getInt("type");
					Integer weight = set.getInteger("gewicht");
					String extid = set.getString("externalid");
					int reihenfolge = set.getInt("reihenfolge");
					addLoadedAnswer(zwischen, lang, atxt, type, weight, extid, reihenfolge);
				}
			}
		} else { // from snapshot instead of DB...
			// The snapshot holds parallel lists, so index i of each list describes one row.
			for (int i = 0; i < snap.languages.size(); i++) {
				addLoadedAnswer(zwischen, snap.languages.get(i), snap.answers.get(i), snap.types.get(i), snap.weights.get(i), snap.externalIds.get(i), snap.orders.get(i));
			}
		}

		// Translations are aligned to the canonical order only after all canonical rows are known.
		if (!zwischen.isEmpty()) {
			fillMissingTranslations(zwischen);
		}

		// When permutations are disabled the field is not touched and may stay null.
		if (Initializer.isPermutationEnabled()) {
			permutations= new HashMap<>();
			try (DbStatement ps = db.prepare(
					"SELECT * FROM answerpermu WHERE frageid=? ORDER BY reihenfolge")) {
				ps.setInt(1, owner.getLocalId());
				QueryResult set = ps.executeQuery();
				if (ps.hasFailed()) return false;
				while (set.next()) {
					Event ev= Event.forId(set.getInt("veranstaltungid"));
					String answer= set.getString("antwort");
					// Answers are grouped per event in the order of their reihenfolge column.
					permutations.computeIfAbsent(ev, k-> new ArrayList<>()).add(answer);
				}
			}
		}
		return true;
	}

	/**
	 * Records each row's number in numberIndex; canonical texts are appended in arrival order
	 * (sorted by reihenfolge from the database) with weight 0 when missing, while other languages
	 * are parked by number for fillMissingTranslations.
	 */
	private void addLoadedAnswer(Map<AnswerType, Map<Language, Map<Integer, String>>> zwischen, String lang, String atxt, int type, Integer weight, String extid, int reihenfolge) {
		final Language l = Language.getLanguage(lang);
		final AnswerType t = AnswerType.fromCode(type);
		if (numberIndex.get(l) == null) {
			numberIndex.put(l, new HashMap<>());
		}
		numberIndex.get(l).put(atxt, reihenfolge);
		if (l.equals(Language.CANONICAL_LANGUAGE)) {
			listFor(t,l).add(atxt);
			if (weight != null) {
				weights.put(atxt, weight);
			} else {
				weights.put(atxt, 0);
			}
			if (extid != null) {
				externalIds.put(atxt, extid);
			}
		} else { // zumindest mit numberIndex vorbedigt, C-Reihenfolge nachträglich festlegen!
			if (zwischen.get(t) == null) {
				zwischen.put(t, new HashMap<>());
			}
			Map<Language, Map<Integer, String>> temp = zwischen.get(t);
			if (temp.get(l) == null) {
				temp.put(l, new HashMap<>());
			}
			temp.get(l).put(reihenfolge, atxt);
		}
	}

	/**
	 * Builds each non-canonical list in canonical order by matching numbers; e.g. canonical A at 1
	 * and B at 2 with a translation stored only at 2 gives ["", tB]. A type with translations but
	 * no canonical answers gets no list.
	 */
	private void fillMissingTranslations(Map<AnswerType, Map<Language, Map<Integer, String>>> zwischen) {
		// Ergänze übersetzungG,NA,RF bei denen nicht nach C-reihenfolge geladenen Antworten
		// Lege Antworten in C-reihenfolge in Liste ab, ist nachträgluch als exists erkennbar nutzbar

		Set<Language> alleSprachen= new HashSet<>();
		for (AnswerType key : answerTexts.keySet()) {
			alleSprachen.addAll(answerTexts.get(key).keySet());
		}
		alleSprachen.remove(Language.CANONICAL_LANGUAGE);
		for (AnswerType type : answerTexts.keySet()) {
			Map<Language, Map<Integer, String>> z= zwischen.get(type);
			Set<Language> lsprachen;
			if (z != null) {
				lsprachen= new HashSet<>(z.size() + alleSprachen.size());
				lsprachen.addAll(z.keySet()); // auf jeden Fall...
				lsprachen.addAll(alleSprachen); // Nicht für NC...
			} else {
				lsprachen= alleSprachen;
			}
			for (Language lang : lsprachen) {
				Map<Integer, String> langAntworten= z != null ? z.get(lang) : null;
				List<String> canonicalAnswers= listFor(type, Language.CANONICAL_LANGUAGE);
				List<String> langListe= listFor(type, lang);
				for (String canonicalAnswer : canonicalAnswers) {
					// The canonical answer's stored number is the key that links it to its
					// translation.
					String translation= langAntworten != null ? langAntworten.get(numberIndex.get(Language.CANONICAL_LANGUAGE).get(canonicalAnswer)) : null;
					if (translation == null) {
						langListe.add("");
					} else {
						langListe.add(translation);
					}
				}
			}
		}
	}

	/**
	 * Creates a missing layer or list on demand; a null layer, which marks a disabled type, is
	 * replaced by an empty one, so reading through here enables that type again.
	 */
	private List<String> listFor(AnswerType type, Language lang) {
		Map<Language,List<String>> layer= answerTexts.get(type);
		if (layer == null) {
			layer= new HashMap<>();
			answerTexts.put(type,layer);
		}
		List<String> list= layer.get(lang);
		if (list == null) {
			list= new ArrayList<>();
			layer.put(lang, list);
		}
		return list;
	}

	/**
	 * Gets answer texts in defined order to use and render...
	 *
	 * @param type specifies which type
	 * @param lang specifies language
	 * @return Returns Collections.unmodifiableList in normal case or in case with translation problems ins list
	 * containing the same number of "" elements as canonical list contains so it can be seen there is a problem.
	 */
	public List<String> getAnswers(AnswerType type, Language lang) {
		// An empty list yields a new modifiable list of "" sized like the canonical list, e.g.
		// three canonical answers and no translation give ["", "", ""]; it is not stored.
		ensureLoaded();
		List<String> al= listFor(type, lang);
		if (!al.isEmpty()) {
			return Collections.unmodifiableList(al);
		} else { // { "" } on translation problems
			int anz= listFor(type, Language.CANONICAL_LANGUAGE).size();
			List<String> placeholders= new ArrayList<>(anz);
			for (int i=0; i<anz; i++) {
				placeholders.add("");
			}
			return placeholders;
		}
	}

	/**
	 * Throws IllegalArgumentException for the first language whose list length differs; a null map
	 * passes.
	 */
	private void checkLengths(Map<Language, List<String>> otherAnswers, int expectedLength) {
		if (otherAnswers != null) {
			for (Language lang : otherAnswers.keySet()) {
				List<String> list= otherAnswers.get(lang);
				if (list.size() != expectedLength) {
					throw new IllegalArgumentException("List for language " + lang.getDisplayName() +
							" has length " + list.size() + " but canonical answers have length " + expectedLength);
				}
			}
		}
	}

	/**
	 * Writes new normal answers to store.
	 *
	 * @param canonicalAnswers
	 * @param otherAnswers
	 * @param weights          may be null
	 */
	public void setNormalAnswers(List<String> canonicalAnswers, Map<Language, List<String>> otherAnswers, List<Integer> weights) {
		// Replaces the normal answers and every weight, including weights of other answer types.
		ensureLoaded();
		checkLengths(otherAnswers, canonicalAnswers.size());
		this.weights.clear();
		// Drops all previous normal lists, translations included; listFor below creates a fresh
		// layer.
		disableGroup(AnswerType.NORMAL); //pseudo delete...
		listFor(AnswerType.NORMAL, Language.CANONICAL_LANGUAGE).addAll(canonicalAnswers);
		// weights, unmappable answers OK
		for (int i = 0; i < canonicalAnswers.size(); i++) {
			Integer w= null;
			// Weights are used only when their count matches; e.g. 4 answers with 3 weights give
			// every answer weight 0.
			if (weights != null && weights.size() == canonicalAnswers.size()) {
				w= weights.get(i);
			}
			if (w == null) {
				w= 0;
			}
			this.weights.put(canonicalAnswers.get(i), w);
		}
		if (otherAnswers != null) {
			Set<Language> replacedLanguages= otherAnswers.keySet();
			for (Language lang : replacedLanguages) {
				if (!lang.equals(Language.CANONICAL_LANGUAGE))
					replaceAnswers(AnswerType.NORMAL, lang, otherAnswers.get(lang), replacedLanguages); // keep unmappable for target langs only
			}
		}
		// Positions may have changed, so stored numbers must be rebuilt.
		numberIndex.clear();
		onChange();
	}

	/**
	 * Sets new permutation
	 * @param ev
	 * @param answers in db persisted order
	 */
	public void setPermutation(Event ev, List<String> answers) {
		// Writes directly to answerpermu with positions 1..n, outside saveAnswers and without
		// onChange.
		ensureLoaded();
		try(DbStatement ps= db.prepare("DELETE FROM answerpermu WHERE frageid=? AND veranstaltungid=?")) {
			ps.setInt(1,owner.getLocalId());
			ps.setInt(2,ev.getId());
			ps.executeUpdate();
		}
		try(DbStatement ps= db.prepare("INSERT INTO answerpermu (frageid, veranstaltungid, antwort, reihenfolge) VALUES (?,?,?,?)")) {
			ps.setInt(1,owner.getLocalId());
			ps.setInt(2,ev.getId());
			for (int i=0; i<answers.size(); i++) {
				ps.setString(3, answers.get(i));
				ps.setInt(4,i+1);
				ps.executeUpdate(); // not batched!
			}
		}
		// Keeps a copy, so later changes to the caller's list do not reach the cache.
		permutations.put(ev, new ArrayList<>(answers));
	}

	public List<String> getPermutation(Event ev) {
		ensureLoaded();
		return permutations.get(ev);
	}

	/**
	 * Writes other antworten into store.
	 *
	 * @param canonicalAnswers
	 * @param otherAnswers
	 */
	public void setOtherAnswers(List<String> canonicalAnswers, Map<Language, List<String>> otherAnswers) {
		// With null canonical answers the canonical list stays as it is and any given translation
		// list must be empty to pass checkLengths.
		ensureLoaded();
		int expectedLength= 0;
		if (canonicalAnswers != null) expectedLength= canonicalAnswers.size();
		checkLengths(otherAnswers, expectedLength);
		if (canonicalAnswers != null) {
			List<String> canonical= listFor(AnswerType.ENTER_OTHER, Language.CANONICAL_LANGUAGE);
			canonical.clear();
			canonical.addAll(canonicalAnswers);
		}
		if (otherAnswers != null) {
			Set<Language> replaced= otherAnswers.keySet();
			for (Language lang : replaced) {
				if (!lang.equals(Language.CANONICAL_LANGUAGE))
					replaceAnswers(AnswerType.ENTER_OTHER, lang, otherAnswers.get(lang), replaced);
			}
		}
		numberIndex.clear();
		onChange();
	}

	/**
	 * Set normale und other in neue language for Frage with unmappable answers in languages, which are not in keep
	 *
	 * @param type
	 * @param lang
	 * @param answers
	 * @param keep
	 */
	public void setAnswersFor(AnswerType type, Language lang, List<String> answers, Collection<Language> keep) {
		// Replaces one language's list of a type; non-canonical languages not in keep are dropped
		// from that type.
		ensureLoaded();
		replaceAnswers(type, lang, answers, keep);
		numberIndex.clear();
		onChange();
	}

	/**
	 * dependend objects are not detachted...
	 *
	 * @param type
	 * @param lang
	 * @param answers maybe null, when answers should not be changed
	 * @param keep
	 */
	private void replaceAnswers(AnswerType type, Language lang, List<String> answers, Collection<Language> keep) {
		// Removal runs first, so lang is recreated by listFor even when keep lacks it.
		removeLanguagesExcept(type, keep);
		if (answers != null) {
			List<String> list= listFor(type, lang);
			list.clear();
			list.addAll(answers);
		}
	}

	private void removeLanguagesExcept(AnswerType type, Collection<Language> keep) {
		Map<Language, List<String>> layer= answerTexts.get(type);
		if (layer == null) return;
		Iterator<Map.Entry<Language, List<String>>> it= layer.entrySet().iterator();
		while (it.hasNext()) {
			Map.Entry<Language, List<String>> entry= it.next();
			Language lang= entry.getKey();
			// The canonical list is never removed here.
			if (!lang.equals(Language.CANONICAL_LANGUAGE) && !keep.contains(lang)) {
				it.remove();
			}
		}
	}

	/**
	 * Writes new refuse answer for specified lang; an answer of null only clears it. Non canonical languages
	 * not contained in unmappable are dropped from the refuse answers.
	 *
	 * @param lang
	 * @param answerText
	 * @param unmappable
	 */
	public void setRefuseAnswer(Language lang, String answerText, Collection<Language> unmappable) {
		// A null answerText leaves an empty refuse list for lang; other kept languages keep their
		// texts.
		ensureLoaded();
		removeLanguagesExcept(AnswerType.REFUSE, unmappable);
		List<String> ref= listFor(AnswerType.REFUSE, lang);
		ref.clear();
		if (answerText != null) {
			ref.add(answerText);
		}
		numberIndex.clear();
		onChange();
	}

	public void setRefuseAnswers(Map<Language,List<String>> map) {
		ensureLoaded();
		// disableGroup also clears numberIndex; a language mapped to an empty list stays present
		// with no answers.
		disableGroup(AnswerType.REFUSE);
		for (Language lang : map.keySet()) {
			List<String> ref= listFor(AnswerType.REFUSE, lang);
			ref.clear();
			if (!map.get(lang).isEmpty()) {
				ref.addAll(map.get(lang));
			}
		}
		onChange();
	}

	/**
	 * Adds a new answer in all given languages.
	 *
	 * @param answerInfo
	 * @param weight
	 * @param type
	 */
	public void addAnswer(Map<Language, String> answerInfo, int weight, AnswerType type) {
		ensureLoaded();
		// Requires a canonical text, which carries the weight.
		String ncans= answerInfo.get(Language.CANONICAL_LANGUAGE);
		if (ncans == null)
			throw new IllegalArgumentException("addAntwort() requires canonical answer to be given!");
		weights.put(ncans, weight);
		for (Language lang : answerInfo.keySet()) {
			// Appends at the end; languages missing from answerInfo keep shorter lists, so index
			// alignment depends on the caller giving all of them.
			listFor(type,lang).add(answerInfo.get(lang));
		}
		numberIndex.clear();
		onChange();
	}

	/**
	 * Get All Languages contained in answers
	 *
	 * @return
	 */
	public Set<Language> getLanguages() {
		ensureLoaded();
		Set<Language> langs= new HashSet<>();
		// A disabled answer type has no layer and adds no language.
		answerTexts.values().stream().filter(Objects::nonNull).forEach(value-> value.forEach((klang,list)-> {
			if (!list.isEmpty()) {
				langs.add(klang);
			}
		}));
		return langs;
	}

	/*
	 * Hilfsfunktionen...
	 */

	@Override
	protected void onChange() {
		// Cached AnswerSets depend on the texts, so every change drops them.
		super.onChange();
		clearAnswerSets();
	}

	private void clearAnswerSets() {
		answerSets.clear();
	}

	/**
	 * Gets answer weight by canonical text
	 * @param ans
	 * @return
	 */
	public Integer getWeight(String ans) {
		// Returns null for a text with no weight entry.
		ensureLoaded();
		return weights.get(ans);
	}

	/**
	 * Gets if first normal answer is weighted.
	 * @return
	 */
	public boolean hasWeightedFirst() {
		// True only when the first canonical normal answer has a weight other than 0.
		ensureLoaded();
		if (weights.isEmpty()) {
			return false;
		} else {
			Map<Language,List<String>> llist= answerTexts.get(AnswerType.NORMAL);
			if (llist != null) {
				List<String> clist= llist.get(Language.CANONICAL_LANGUAGE);
				if (clist != null && !clist.isEmpty()) {
					return weights.get(clist.get(0)) != 0;
				}
			}
			return false;
		}
	}

	/**
	 * Resets (in maps) specified answers type to initial state. Disable by null mapping
	 * @param etyp
	 */
	public void disableGroup(AnswerType etyp) {
		ensureLoaded();
		// A null layer marks the type disabled; saveAnswers and getLanguages skip it.
		answerTexts.put(etyp, null); // disable
		numberIndex.clear();
		onChange();
	}

	/**
	 * Weights and external IDs are kept.
	 */
	public void clearAll() {
		ensureLoaded();
		answerTexts.clear();
		numberIndex.clear();
		onChange();
	}

	public void setWeight(String ans, Integer weight) {
		ensureLoaded();
		// Numbers do not depend on weights, so numberIndex stays valid.
		weights.put(ans,weight);
		onChange();
	}

	public void setExternalId(String ans, String extid) {
		ensureLoaded();
		externalIds.put(ans, extid);
		onChange();
	}

	/**
	 * Returns the internal map itself; changes made through it skip onChange.
	 */
	public Map<String,String> getExternalIds() {
		ensureLoaded();
		return externalIds;
	}

	public String getExternalId(String ans) {
		ensureLoaded();
		return externalIds.get(ans);
	}
	/**
	 * Gets answer weights in the order of the canonical normal answers. Never null, but may contain null entries.
	 *
	 * @return
	 */
	public List<Integer> getWeights() {
		// One entry per canonical normal answer, in list order; texts without a weight give null.
		ensureLoaded();
		List<Integer> ret= new ArrayList<>();
		for (String s : listFor(AnswerType.NORMAL, Language.CANONICAL_LANGUAGE)) {
			ret.add(weights.get(s));
		}
		return ret;
	}

	public boolean hasEnterOther() {
		ensureLoaded();
		// Reads through listFor, so a disabled type gets an empty layer again.
		return !listFor(AnswerType.ENTER_OTHER, Language.CANONICAL_LANGUAGE).isEmpty();
	}

	public boolean hasRefuse() {
		ensureLoaded();
		return !listFor(AnswerType.REFUSE, Language.CANONICAL_LANGUAGE).isEmpty();
	}

	/*
	 *  This method needs its data and has not to store any other stuff.
	 */
	private void buildNumberMap(Language l) {
		// E.g. two refuse texts, three normal and two enter-other answers map to -99, -98, 1, 2,
		// 3, 4, 5; for a language without refuse texts getAnswers yields "" placeholders, so ""
		// gets -99.
		final Map<String,Integer> map= new HashMap<>();
		numberIndex.put(l, map); // no onchange here, but loader switch
		if (hasRefuse()) {
			// refuse answers are stored as -99 and -98
			final List<String> rfs= getAnswers(AnswerType.REFUSE,l);
			map.put(rfs.get(0), -99);
			if (rfs.size() > 1) {
				map.put(rfs.get(1), -98);
			}
		}
		int cnt= 0;
		// Normal answers are numbered from 1 by position, enter-other answers continue the count.
		for (String a : getAnswers(AnswerType.NORMAL,l)) {
			++cnt;
			map.put(a, cnt);
		}
		if (hasEnterOther()) {
			for (String a : getAnswers(AnswerType.ENTER_OTHER,l)) {
				++cnt;
				map.put(a, cnt);
			}
		}
	}

	/**
	 * Throws InvalidAnswerException for a text not in that language's map, e.g. text that changed
	 * after the index was built.
	 */
	public int getNumber(String antwort, Language l) {
		Integer res= numberMap(l).get(antwort);
		if (res != null) {
			return res;
		} else {
			throw new InvalidAnswerException("given answer \"" + antwort + "\" is no valid answer for Frage ID=" + owner.getId() + ", toString=" + owner.toString());
		}
	}

	private Map<String,Integer> numberMap(Language l) {
		ensureLoaded();
		if (numberIndex.get(l) == null) {
			buildNumberMap(l);
		}
		return numberIndex.get(l);
	}

	/*
	 * Gets the answer text for a stored number.
	 */
	public String getAnswerByNumber(int number, Language selected) {
		// Reverses buildNumberMap; -98 needs a second refuse text.
		if (hasRefuse()) {
			if (number==-99) {
				return getAnswers(AnswerType.REFUSE,selected).get(0);
			} else if (number==-98) {
				return getAnswers(AnswerType.REFUSE,selected).get(1);
			}
		}
		List<String> ans= getAnswers(AnswerType.NORMAL, selected);
		int len= ans.size();
		if (number >=1 && number <=len) {
			return ans.get(number-1);
		}
		if (number>len && hasEnterOther()) {
			ans= getAnswers(AnswerType.ENTER_OTHER,selected);
			if (number-len<=ans.size()) {
				// E.g. three normal answers and number 5 pick enter-other index 5-3-1 = 1, the
				// second one.
				return ans.get(number-len-1);
			}
		}
		throw new InvalidAnswerException("given number \"" + number + "\" is no valid db storage number for Frage ID=" + owner.getId() + ", toString=" + owner.toString());
	}

	/**
	 * Get ANSWER SET for given language and save in cache...
	 *
	 * @return
	 */
	public AnswerSet getAnswerSet(Language lang) {
		// Builds frames for every answer type in enum order, formatted with the owner's mandatory
		// flag, and caches the result per language until onChange.
		ensureLoaded();
		AnswerSet ret= answerSets.get(lang);
		if (ret == null) {
			boolean mandatory= owner.isMandatory();
			List<AnswerFrame> llist= new ArrayList<>();
			for (AnswerType type : AnswerType.values()) {
				List<String> ans= listFor(type, lang);
				for (String a : ans) {
					llist.add(AnswerFrame.of(Frage.formatAnswer(mandatory, a)));
				}
			}
			ret= AnswerSet.of(llist);
			answerSets.put(lang,ret);
		}
		return ret;
	}

	/**
	 * Uses the caller's connection and does not commit.
	 */
	@Override
	protected void deleteAnswers(Connection conn) throws SQLException{
		try(PreparedStatement ps= conn.prepareStatement("DELETE FROM istmoeglich where frageid=?")) {
			ps.setInt(1,owner.getLocalId());
			ps.executeUpdate();
		}
		try(PreparedStatement ps= conn.prepareStatement("DELETE FROM answerpermu where frageid=?")) {
			ps.setInt(1, owner.getLocalId());
			ps.executeUpdate();
		}
	}

	/**
	 * Load answers for questions of given IDs.
	 */
	public static void loadForQuestions(Set<Integer> frageIDs, DependentStoreOwner<Frage, DependentStore<Frage,AnswerSnapshot>> parent,
			ProgressView comp, int lvl, int size, int pos, int total) {
		// Loads istmoeglich rows for many questions through loadAll, ordered by reihenfolge,
		// reporting progress with the given message.
		loadAll("istmoeglich","frageid",frageIDs,"reihenfolge",parent,new AnswerSnapshot(),comp,lvl,size,pos,total,
				"Lade Antworten zu Frage {0} von {1}");
	}

	/**
	 * Afterwards getWeight returns null and getWeights yields null entries.
	 */
	public void resetWeights() {
		weights.clear();
		onChange();
	}
}
