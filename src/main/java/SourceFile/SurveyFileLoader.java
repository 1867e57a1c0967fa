package SourceFile;

import de.blubbsoft.common.Stuff;

import java.awt.Point;
import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.lang.reflect.InvocationTargetException;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.time.LocalDate;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Objects;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.CipherInputStream;
import javax.swing.ProgressMonitor;
import javax.swing.SwingUtilities;

import lombok.SneakyThrows;
import one.util.streamex.StreamEx;

/**
 * Facade for reading surveys from file. Subclasses handle the format specific parts.
 */
public abstract class SurveyFileLoader {

	public static final Logger logger = Logger.getLogger(SurveyFileLoader.class.getName());

	// Regex for an answer option line
	// (-?\d+)           Matches the numeric value (could be 0 or negative)
	// (.*?)             Matches the answer text
	// (\d+)             Matches the counter value
	// ^\s* and \s*$     Trims whitespace at the start and end of the line
	// \s+--\s+          Matches the separator with whitespace before and after '--'
	private static final Pattern answerPattern = Pattern.compile("^\\s*(-?\\d+)\\s+--\\s+(.*?)\\s+--\\s+(\\d+)\\s*$");

	/**
	 * Reads a course from an encrypted file.
	 *
	 * @param destilleFile The file.
	 * @param progressMonitor The progress monitor to update.
	 * @return A reference to the datemodel with the course in it.
	 * @throws SurveyLoadException The data could not be read, for various reasons.
	 * @throws DataFormatException The format of the coursedata is bad.
	 * @throws UnsupportedVersionException The version of the coursedata is not supported.
	 * @throws IOException Some other error occured.
	 */
	public static DateLabels readSurveyFile(File destilleFile, ProgressMonitor progressMonitor) throws SurveyLoadException, DataFormatException, UnsupportedVersionException, IOException {
		DateLabels dateLabels = new DateLabels();
		int currentStep = 1;

		// read raw data into a table of zip entries
		reportProgress(progressMonitor, currentStep++, "Lade und überprüfe Rohdaten");
		Cipher cipher;
		try {
			cipher = CipherFactory.createCipher();
		} catch (GeneralSecurityException e) {
			throw new SurveyLoadException(Messages.get("destille.er.could.not.read.destillefile"), e);
		}

		HashMap<String, byte[]> zipTable = new HashMap<String, byte[]>();
		ZipInputStream zis = null;
		try {
			zis = new ZipInputStream(new CipherInputStream(new FileInputStream(destilleFile), cipher));
			ZipEntry zipEntry = zis.getNextEntry();
			// An empty first entry through the cipher is taken as "not encrypted", so the same
			// file is reopened as a plain zip after the first stream is closed.
			if (zipEntry == null) {
				// try unencrypted
				zis.close();
				zis = new ZipInputStream(new FileInputStream(destilleFile));
				zipEntry = zis.getNextEntry();
				if (zipEntry == null) {
					throw new SurveyLoadException(Messages.get("destille.er.could.not.read.destillefile"));
				}
			}
			while (zipEntry != null) {
				try (ByteArrayOutputStream bos = new ByteArrayOutputStream()) {
					byte[] buffer = new byte[8192];
					int read = 0;
					while ((read = zis.read(buffer, 0, 8192)) != -1) {
						bos.write(buffer, 0, read);
					}
					// Entries are buffered whole in memory by name; a duplicate name keeps only
					// the last entry's bytes.
					zipTable.put(zipEntry.getName(), bos.toByteArray());
				}
				zipEntry = zis.getNextEntry();
			}
		} finally {
			try {
				if (zis != null) {
					zis.close();
				}
			} catch (IOException e) {
				// Closing the cipher stream can surface a padding failure from the final block;
				// that case is only logged so the entries already read are still used, any other
				// close error propagates.
				if (e.getCause() instanceof BadPaddingException) {
					// just ignore IOException caused by corrupted data
					logger.log(Level.SEVERE, "Ignored BadPaddingException");
				} else {
					// otherwise, rethrow IOException
					throw e;
				}
			}
		}

		// check version
		reportProgress(progressMonitor, currentStep++, "Überprüfe Version");
		// Without version.txt, or with an empty one, the version stays 0 and the current reader is
		// used.
		int version = 0;
		// "version.txt" is optional
		byte[] versionData = zipTable.get("version.txt");
		if (versionData != null) {
			try (BufferedReader br = createUtf8Reader(versionData)) {
				version = readVersion(br);
			}
		}

		// choose the reader for the file version
		SurveyFileLoader dataReader;
		// Only version 1 selects the legacy reader; versions 0 and 2 to 6 all share the current
		// reader.
		if (version == 1) {
			dataReader = new LegacyDataReader();
		} else {
			dataReader = new CurrentDataReader();
		}

		// read questiondefs here
		reportProgress(progressMonitor, currentStep++, "Lade Fragebogen");
		// Question definitions must be read before the raw data, because the raw data header
		// resolves its columns through questionIdMap filled here.
		byte[] definitionsData = zipTable.get("definitionen.txt");
		HashMap<String, SurveyItem> questionIdMap = new HashMap<String, SurveyItem>();
		// definitionen.txt, daten.csv and metadaten.txt are required; createUtf8Reader reports a
		// missing entry as a load error.
		try (BufferedReader br = createUtf8Reader(definitionsData)) {
			dateLabels.setElements(dataReader.readQuestionDefinitions(br, questionIdMap));
		}

		// read datapoints
		reportProgress(progressMonitor, currentStep++, "Lade Ergebnisse");
		List<SurveyItem> elements;
		try (BufferedReader br = createUtf8Reader(zipTable.get("daten.csv"))) {
			DataTable dataTable = new DataTable();
			elements = dataReader.readRawData(br, dataTable, questionIdMap);
			dateLabels.setDataTable(dataTable);
			dateLabels.setParticipantCount(elements.size());
		}

		// read means
		byte[] meansData = zipTable.get("mittelwerte.csv");
		if (meansData != null) {
			try (BufferedReader br = createUtf8Reader(meansData)) {
				dataReader.readMeans(br, elements);
			}
		}

		// read metadata
		reportProgress(progressMonitor, currentStep++, "Lade Metadaten");
		try (BufferedReader br = createUtf8Reader(zipTable.get("metadaten.txt"))) {
			dataReader.readMetadata(br, dateLabels);
		}

		// read comparison data if it exists
		reportProgress(progressMonitor, currentStep, "Lade Vergleichsgruppendaten");
		byte[] comparisonData = zipTable.get("vergleich.csv");
		if (comparisonData != null) {
			try (BufferedReader br = createUtf8Reader(comparisonData)) {
				dateLabels.setComparisonValues(dataReader.readComparisonValues(br, questionIdMap));
			}
		}

		reportProgress(progressMonitor, getProgressSteps(), "Erzeuge Datenmodell");
		return dateLabels;
	}

	private static BufferedReader createUtf8Reader(byte[] data) throws SurveyLoadException {
		if (data == null) {
			throw new SurveyLoadException(Messages.get("destille.er.could.not.read.destillefile"));
		}
		return new BufferedReader(new InputStreamReader(new ByteArrayInputStream(data), StandardCharsets.UTF_8), 8192);
	}

	/** Convenience method to get the number of steps needed to load a destillefile. */
	public static int getProgressSteps() {
		// 1. step is actually preparation and decryption of the source file(s), then
		// 2. check version number, 3. read questiondefs
		// 4. read datapoints, 5. read metadata, 6. read comparison data
		// 7. generate data model object
		return 7;
	}

	private static void reportProgress(ProgressMonitor progressMonitor, int progress, String note) {
		if (progressMonitor != null) {
			try {
				// invokeAndWait runs on the Swing thread and blocks until done, so progress
				// updates are visible before the next step starts; must not be called from the
				// event dispatch thread itself.
				SwingUtilities.invokeAndWait(() -> {
					progressMonitor.setNote(note);
					progressMonitor.setProgress(progress);
				});
			} catch (InterruptedException | InvocationTargetException e) {
				logger.log(Level.SEVERE, "", e);
			}
		}
	}

	private static int readVersion(BufferedReader br) throws UnsupportedVersionException, IOException {
		String line;
		int version = 0;
		line = br.readLine();
		logger.log(Level.FINE, line);
		if (line != null) {
			// A non-numeric first line throws NumberFormatException, which is not among the
			// declared checked exceptions.
			version = Integer.parseInt(line);
			// Versions above 6 are rejected; negative values pass through and end up with the
			// current reader.
			if (version > 6) {
				throw new UnsupportedVersionException("Unsupported datafile version", version, 6);
			}
		}
		return version;
	}

	private boolean readComparisonValues(BufferedReader br, HashMap<String, SurveyItem> map) throws IOException {
		String line = br.readLine();
		if (line == null) {
			logger.log(Level.INFO, "No comparison data found");
			return false;
		} else {
			logger.log(Level.FINE, line);
		}
		// The first line is a header and is skipped; fields are ;-separated with index 1 the
		// suffix, 2 the question number, 3 to 7 the statistics.
		line = br.readLine();
		while (line != null) {
			logger.log(Level.FINE, line);
			String[] fields = line.split(";");
			// try different ways to access question because qid looks different in different modes
			Question question = (Question) map.get("fr_" + fields[2]);
			if (question == null) {
				question = (Question) map.get("fr_" + fields[2] + "@" + fields[1]);
				if (question == null) {
					question = (Question) map.get("fr_" + fields[2] + "+" + fields[1]);
					if (question == null) {
						line = br.readLine();
						continue;
					}
				}
			}
			question.setMean(parseFloatValue(fields[3]));
			question.setMedian(parseFloatValue(fields[4]));
			question.setDeviation(parseFloatValue(fields[5]));
			double value = parseDoubleValue(fields[6]);
			boolean type = Boolean.parseBoolean(fields[7]);
			question.setComparisonValue(new ComparisonValue(value, type));
			// Min and max are read only when both fields exist.
			if (fields.length > 9) {
				question.setComparisonMin(parseFloatValue(fields[8]));
				question.setComparisonMax(parseFloatValue(fields[9]));
			}
			line = br.readLine();
		}
		return true;
	}

	private float parseFloatValue(String string) {
		// magic values could be for positive or negative infinity
		if (string.equals("∞")) {
			return Float.POSITIVE_INFINITY;
		} else if (string.equals("-∞")) {
			return Float.NEGATIVE_INFINITY;
		}

		// replace comma because some locales do not use decimal point
		return Float.parseFloat(string.replaceAll(",", "."));
	}

	private double parseDoubleValue(String string) {
		// magic values could be for positive or negative infinity
		if (string.equals("∞")) {
			return Double.POSITIVE_INFINITY;
		} else if (string.equals("-∞")) {
			return Double.NEGATIVE_INFINITY;
		}

		// replace comma because some locales do not use decimal point
		return Double.parseDouble(string.replaceAll(",", "."));
	}

	private void readMetadata(BufferedReader br, DateLabels dateLabels) throws SurveyLoadException, IOException {
		String line;
		line = br.readLine();
		// An empty or missing first line means no metadata and aborts loading.
		if (Stuff.isBlank(line, true)) {
			throw new SurveyLoadException(Messages.get("destille.er.could.not.read.coursemetadata"));
		}
		while (line != null) {
			// Only lines splitting into exactly two parts are used, so a value that itself
			// contains ": " is ignored.
			String[] split = line.split(": ");
			if (split.length == 2) {
				if (split[0].equals("Name")) {
					dateLabels.setName(split[1].trim());
				} else if (split[0].equals("Nummer")) {
					dateLabels.setNumber(split[1].trim());
				} else if (split[0].equals("Dozent")) {
					dateLabels.setLecturer(split[1].trim());
				} else if (split[0].equals("Vergleichswert")) {
					dateLabels.setComparisonLabel(split[1].trim());
				} else if (split[0].equals("Typ")) {
					dateLabels.setQp(split[1].trim().equals("qp"));
				} else if (split[0].equals("QPMode")) {
					dateLabels.setQpMode(split[1].trim());
				} else if (split[0].equals("DateQTextDay")) {
					// These two setters are static, so the texts apply to all DateLabels
					// instances, not just this one.
					DateLabels.setDateQuestionTextDay(split[1].trim());
				} else if (split[0].equals("DateQTextMonth")) {
					DateLabels.setDateQuestionTextMonth(split[1].trim());
				} else if (split[0].equals("VACount")) {
					// A bad number in the count fields is logged and leaves the previous value in
					// place instead of failing the load.
					try {
						dateLabels.setVaCount(Integer.parseInt(split[1].trim()));
					} catch (NumberFormatException e) {
						logger.log(Level.SEVERE, "", e);
					}
				} else if (split[0].equals("ConsolidateMode")) {
					dateLabels.setConsolidateMode(split[1].trim());
				} else if (split[0].equals("Online")) {
					try {
						dateLabels.setOnline(Integer.parseInt(split[1].trim()));
					} catch (NumberFormatException e) {
						logger.log(Level.SEVERE, "", e);
					}
				} else if (split[0].equals("Paper")) {
					try {
						dateLabels.setPaper(Integer.parseInt(split[1].trim()));
					} catch (NumberFormatException e) {
						logger.log(Level.SEVERE, "", e);
					}
				} else if (split[0].equals("Pending")) {
					try {
						dateLabels.setPending(Integer.parseInt(split[1].trim()));
					} catch (NumberFormatException e) {
						logger.log(Level.SEVERE, "", e);
					}
				}
			}
			line = br.readLine();
		}
		br.close();
	}

	private List<Element> readQuestionDefinitions(BufferedReader br, HashMap<String, SurveyItem> questionIdMap)
			throws DataFormatException, IOException {
		logger.log(Level.FINE, "Reading definitionen.csv");
		List<Element> elements = new ArrayList<Element>();

		// regex for identifying group and text
		Pattern groupPattern = Pattern.compile("^\\s*(fr_\\d+(?:[+@]\\d+)?)\\s*--\\s*(.*):?\\s*$");
		Pattern textPattern = Pattern.compile("^\\s*(fr_(\\d+)_(\\d+)_text$)");

		// read till eof, we don't get a count or end marker anyway
		String line = br.readLine();
		logger.log(Level.FINE, line);
		while (line != null) {
			Matcher groupMatcher = groupPattern.matcher(line);
			Matcher textMatcher = textPattern.matcher(line);
			Element element = null;
			// Lines matching neither pattern are skipped, which lets the loop resynchronise on the
			// next definition header.
			if (groupMatcher.matches() || textMatcher.matches()) {
				boolean manualReset = false;
				String questionDef;
				String questionId;
				if (groupMatcher.matches()) {
					questionId = groupMatcher.group(1);
					questionDef = groupMatcher.group(2);
				} else {
					// creating the text question when the separate entry for freetext is found
					questionId = textMatcher.group(1);
					// skip next line
					br.readLine();

					String mainQuestionKey = "fr_" + textMatcher.group(2);
					// The main question must already be defined earlier in the file; otherwise
					// this lookup yields null and the cast dereference fails.
					Question mainQuestion = (Question) questionIdMap.get(mainQuestionKey);
					// The option number in the id is 1-based, so fr_12_3_text refers to answer
					// option index 2.
					String answer = mainQuestion.getAnswerOptions().get(Integer.parseInt(textMatcher.group(3)) - 1);
					String mainQuestionText = mainQuestion.getText();
					questionDef = "Kommentare für die Sonstige Antwort \"" + answer + "\" zu: " + mainQuestionText;
				}

				Question question = new Question(questionId);
				// shorten questions endings with ":" at the ends
				questionDef = questionDef.trim();
				if (questionDef.endsWith(":")) {
					questionDef = questionDef.substring(0, questionDef.length() - 1);
				}
				questionDef = Stuff.normalizeSpace(questionDef);

				// if this is not an open question: read and set type and other
				// different parameters
				String typeLine = br.readLine();
				logger.log(Level.FINE, typeLine);
				if (textMatcher.matches() || typeLine.startsWith("Typ: Offene Frage")) {
					element = new GroupBlock(questionDef);
				} else if (typeLine.startsWith("Typ: Unterüberschrift")) {
					element = new TextBlock(questionDef, HeadingLevel.SECOND_LEVEL_HEADING);
				} else if (typeLine.startsWith("Typ: Überschrift")) {
					element = new TextBlock(questionDef, HeadingLevel.FIRST_LEVEL_HEADING);
				} else if (typeLine.startsWith("Typ: Erläuterung")) {
					element = new TextBlock(questionDef, HeadingLevel.NORMAL_TEXT);
				} else if (typeLine.startsWith("Typ: Bild")) {
					// Image items are dropped: the loop continues with the next line without
					// adding an element.
					line = br.readLine(); // just read new line
					logger.log(Level.FINE, line);
					continue;
				} else if (typeLine.startsWith("Typ: Skalierte Frage")) {
					element = question;
					question.setQuestionType(QuestionType.SCALED_QUESTION);
					question.setText(questionDef);

					// check for a scale without labels
					br.mark(8192);
					String currentLine = br.readLine();
					logger.log(Level.FINE, currentLine);
					int labelStart = currentLine.indexOf('"');
					// A "1 -- ... -- 1" line is an answer option, meaning the scale has no label
					// lines; the option list is read later and manualReset triggers the trailing
					// optimum and refusal checks.
					if (currentLine.startsWith("1 -- ") && currentLine.endsWith(" -- 1")) {
						// line already contains answer values
						logger.log(Level.FINE, "pushing back the last line");
						br.reset();
						manualReset = true;
					} else {
						// remove the quotationmarks
						question.setLeftLabel(currentLine.substring(labelStart + 1, currentLine.length() - 1));
						// right label
						currentLine = br.readLine();
						logger.log(Level.FINE, currentLine);
						question.setRightLabel(currentLine.substring(currentLine.indexOf('"') + 1, currentLine.length() - 1));
						// optimum position
						currentLine = br.readLine();
						logger.log(Level.FINE, currentLine);
						if (currentLine.endsWith("Links")) {
							question.setOptimumPosition(OptimumPosition.OPTIMUM_LEFT);
						} else if (currentLine.endsWith("Mitte")) {
							question.setOptimumPosition(OptimumPosition.OPTIMUM_CENTER);
						} else if (currentLine.endsWith("Rechts")) {
							question.setOptimumPosition(OptimumPosition.OPTIMUM_RIGHT);
						} else {
							throw new DataFormatException("encountered unknown optimum position definition: " + currentLine);
						}
					}
				} else if (typeLine.startsWith("Typ: Multiple-Choice Frage, Mehrfachauswahl")) {
					element = question;
					question.setQuestionType(QuestionType.MULTIPLE_CHOICE_QUESTION);
					question.setText(questionDef);
					question.setScaleFactor(readScaleFactor(br));
				} else if (typeLine.startsWith("Typ: Multiple-Choice Frage")) {
					element = question;
					question.setQuestionType(QuestionType.SINGLE_CHOICE_QUESTION);
					question.setText(questionDef);
					question.setScaleFactor(readScaleFactor(br));
				} else if (typeLine.startsWith("Typ: Zahlenwertfrage")) {
					element = question;
					question.setQuestionType(QuestionType.NUMERIC_QUESTION);
					question.setText(questionDef);
					// A scale factor of -1 marks a numeric question without mean; it keeps the
					// later default-to-1 step from applying.
					if (typeLine.contains("ohne MW")) {
						question.setScaleFactor(-1);
					}
					Point range = readRange(question, br);
					question.setMinValue(range.x);
					question.setMaxValue(range.y);

					readRefusal(question, br);
				} else if (typeLine.startsWith("Typ: Formatierte Zahlenwertfrage")) {
					element = question;
					question.setQuestionType(QuestionType.NUMERIC_QUESTION);
					question.setText(questionDef);

					readNumberFormat(question, br);
					Point range = readRange(question, br);
					question.setMinValue(range.x);
					question.setMaxValue(range.y);

					readRefusal(question, br);
				} else if (typeLine.startsWith("Typ: Datumsfrage")) {
					element = question;
					question.setQuestionType(QuestionType.DATE_QUESTION);
					question.setText(questionDef);

					readDateFormat(question, br);
					readDateMinMax(question, br);

					readRefusal(question, br);
				} else {
					logger.log(Level.WARNING, "didn't load metadata for unknown item type: " + typeLine);
				}

				if (element != null) {
					elements.add(element);
					if (element.isGroup()) {
						// Groups are registered so the raw data header and text lookups can find
						// them by id.
						questionIdMap.put(questionId, (GroupBlock) element);
					}
					if (element.isQuestion()) {
						Question elementQuestion = (Question) element;

						List<String> labels = new ArrayList<String>();
						List<Integer> values = new ArrayList<Integer>();
						if (elementQuestion.isNumericRange()) {
							int min = elementQuestion.getMinValue();
							int max = elementQuestion.getMaxValue() ;
							// One value per integer from min to max inclusive; e.g. min 1, max 5
							// gives labels "1".."5" and values 1..5.
							for (int i = 0; i < ((max - min) + 1); i++) {
								labels.add(min + i + "");
								values.add(min + i);
							}
						} else if (elementQuestion.isDateRange()) {
							// at this place, the dateFormat is definitely set and cannot be empty

							LocalDate startDate = DateUtil.parseDate(elementQuestion.getMinDate());
							LocalDate endDate = DateUtil.parseDate(elementQuestion.getMaxDate());
							String dateFormat = elementQuestion.getDateFormat();
							int distanceMonthsOrDays = 0 ;
							// A format containing "TT" means day steps, otherwise months; e.g.
							// January to March in month mode gives 3 entries with ids 0, 1, 2.
							boolean isDayAccuracy = dateFormat.contains("TT");
							if (isDayAccuracy) {
								distanceMonthsOrDays = DateUtil.daysBetween(startDate, endDate);
							} else {
								distanceMonthsOrDays = DateUtil.monthsBetween(startDate, endDate);
							}
							LocalDate currentDate = startDate;
							for (int i = 0; i <= distanceMonthsOrDays; i++) {
								values.add(i);
								// parse date back into format needed
								labels.add(DateUtil.formatDate(dateFormat, DateUtil.formatDate(currentDate)));
								// set the next date, either one day later or one month later
								if (isDayAccuracy) {
									currentDate = currentDate.plus(1, ChronoUnit.DAYS);
								} else {
									currentDate = currentDate.plus(1, ChronoUnit.MONTHS);
								}
							}
						} else {
							// default case, get answer options
							String nextLine = br.readLine();
							logger.log(Level.FINE, nextLine);
							StringIntListPair optionStrings = readAnswerOptions(nextLine, br);

							// Only label-less scales read these trailing lines; an empty line
							// before the optimum line is skipped once.
							if (manualReset) {
								// read another line, skipping one empty line
								String currentLine = br.readLine();
								if (currentLine != null) {
									if (currentLine.trim().isEmpty()) {
										currentLine = br.readLine();
									}
									if (currentLine != null) {

										logger.log(Level.FINE, currentLine);

										// check if optimum value is set
										if (currentLine.startsWith("Optimalwert: ")) {
											if (currentLine.endsWith("Links")) {
												elementQuestion.setOptimumPosition(OptimumPosition.OPTIMUM_LEFT);
											} else if (currentLine.endsWith("Mitte")) {
												elementQuestion.setOptimumPosition(OptimumPosition.OPTIMUM_CENTER);
											} else if (currentLine.endsWith("Rechts")) {
												elementQuestion.setOptimumPosition(OptimumPosition.OPTIMUM_RIGHT);
											} else {
												throw new DataFormatException("encountered unknown optimum position definition: " + currentLine);
											}
										}

										// Read next line to check for "Refuse"
										currentLine = br.readLine();

										if (currentLine != null) {
											Matcher matcher = answerPattern.matcher(currentLine);
											if (matcher.matches()) {
												String value = matcher.group(1);
												// A -99 value in the line after the optimum marks a
												// refusal option and is appended so the check below
												// strips it again and sets refusal allowed.
												if (value.equals(Integer.toString(DataTable.REFUSED))) {
													// Refuse found
													optionStrings.labels.add("refuse");
													optionStrings.values.add(DataTable.REFUSED);
												}
											}
										}
									}
								}
							}

							// check last answeroption for a predefined refuse
							// and remove it
							if (!optionStrings.values.isEmpty()) {
								int numOptions = optionStrings.values.size();
								// A trailing -99 option is turned into the refusal flag and
								// removed from the visible options.
								if (optionStrings.values.get(numOptions - 1) == DataTable.REFUSED) {
									elementQuestion.setRefusalAllowed(true);
									optionStrings.labels.remove(optionStrings.labels.size() - 1);
									optionStrings.values.remove(optionStrings.values.size() - 1);
								}
							}

							labels = optionStrings.labels;
							values = optionStrings.values;
						}
						elementQuestion.setAnswerLabels(labels);
						elementQuestion.setAnswerValues(values.toArray(new Integer[0]));
						// A factor of 0 means none was read; it defaults to 1, or 10 when the
						// smaller of the first and last values is 10.
						if (elementQuestion.getScaleFactor() == 0) {
							elementQuestion.setScaleFactor(1);
							if (!values.isEmpty()) {
								int smallerEndValue = Math.min(values.get(0), values.get(values.size() - 1));
								if (smallerEndValue == 10) {
									elementQuestion.setScaleFactor(10);
								}
							}
						}
						questionIdMap.put(questionId, elementQuestion);
					}
				}
			}
			line = br.readLine();
			logger.log(Level.FINE, line);
		}
		return elements;
	}

	private void readDateFormat(Question question, BufferedReader br) throws IOException {
		String typeLine;
		typeLine = br.readLine();
		if (typeLine.startsWith("Formatierung: ")) {
			logger.log(Level.FINE, "readDateQuestionFormat, line: " + typeLine);
			question.setDateFormat(typeLine.replaceFirst("Formatierung: ", ""));
		} else {
			throw new IllegalStateException("date format missing for date question in definitionen.csv");
		}
	}

	private void readNumberFormat(Question question, BufferedReader br) throws IOException {
		String typeLine;
		typeLine = br.readLine();
		if (typeLine.startsWith("Formatierung: ")) {
			logger.log(Level.FINE, "readNumberQuestionFormat, line: " + typeLine);
			question.setNumberFormat(typeLine.replaceFirst("Formatierung: ", ""));
		} else {
			throw new IllegalStateException("number format missing for formatted number question in definitionen.csv");
		}
	}

	private void readDateMinMax(Question question, BufferedReader br) throws IOException {
		String line;
		br.mark(8192);
		line = br.readLine();
		if (line.startsWith("Minimum: ")) {
			logger.log(Level.FINE, "readDateQuestionMinMax, line: " + line);
			// A missing Minimum or Maximum line falls back to the default date and rewinds so the
			// line is read again by the next step.
			question.setMinDate(Stuff.strip(line.replaceFirst("Minimum: ", "")));
		} else {
			question.setMinDate(DateUtil.formatDate(DateUtil.getDefaultMinDate()));

			br.reset();
		}
		br.mark(8192);
		line = br.readLine();
		if (line.startsWith("Maximum: ")) {
			logger.log(Level.FINE, "readDateQuestionMinMax, line: " + line);
			question.setMaxDate(Stuff.strip(line.replaceFirst("Maximum: ", "")));
		} else {
			question.setMaxDate(DateUtil.formatDate(DateUtil.getDefaultMaxDate()));
			br.reset();
		}
	}

	private void readRefusal(Question question, BufferedReader br) throws IOException {
		br.mark(8192);
		String line = br.readLine();
		// Refusal is optional; when absent the reader is rewound so the line is not lost.
		if (line != null && line.startsWith("Verweigerungsantwort: ")) {
			logger.log(Level.FINE, "readNumberOrDateQuestionRefuse, line: " + line);
			question.setRefusalAllowed(true);
		} else {
			br.reset();
		}
	}

	/**
	 * Offset added to the values of numeric range questions.
	 *
	 * @param question
	 *            The question to consider.
	 * @return The offset.
	 */
	int getValueOffset(Question question) {
		// no offset :)
		return 0;
	}

	/**
	 * Reads the question answers, i.e. labels and values.
	 *
	 * @param line The previously read line in which the optionlist starts. Can be null.
	 * @param br The reader that has the input.
	 * @return A data structure holding the label/value pairs.
	 * @throws IOException If something goes wrong while reading.
	 */
	StringIntListPair readAnswerOptions(String line, BufferedReader br) throws IOException {
		if (line == null) {
			br.mark(8192);
			line = br.readLine();
		}
		List<String> optionStrings = new ArrayList<String>();
		List<Integer> optionValues = new ArrayList<Integer>();
		if (line == null) {
			return new StringIntListPair(optionStrings, optionValues);
		}
		Matcher matcher = answerPattern.matcher(line);
		while (matcher.matches()) {
			String current = matcher.group(2);
			Integer value = Integer.valueOf(matcher.group(3));
			optionStrings.add(current);
			// For a -99 option the stored value is -99 regardless of the count column, so refusal
			// options can be recognised later.
			if (matcher.group(1).equals(Integer.toString(DataTable.REFUSED))) {
				value = DataTable.REFUSED;
			}
			optionValues.add(value);
			// The mark is set after each matching line, so the reset below rewinds to the first
			// non-matching line only.
			br.mark(8192);

			line = br.readLine();
			logger.log(Level.FINE, line);
			if (line == null) {
				break;
			}
			matcher = answerPattern.matcher(line);
		}
		if (!matcher.matches()) {
			// revert to last line with something
			br.reset();
		}

		return new StringIntListPair(optionStrings, optionValues);
	}

	/**
	 * Reads a numeric question's range out of the read data.
	 *
	 * @param question The question to consider.
	 * @param br The reader to read from.
	 * @return The range, the minimum as x and the maximum as y.
	 * @throws IOException If something goes wrong while reading.
	 */
	abstract Point readRange(Question question, BufferedReader br) throws IOException;

	/**
	 * Reads the scale factor for multiple choice questions.
	 *
	 * @param br A reader.
	 * @return The scalefactor, 0 if not found.
	 * @throws IOException Reading went wrong.
	 */
	private int readScaleFactor(BufferedReader br) throws IOException {
		br.mark(8192);
		String line = br.readLine();
		if (line != null && line.startsWith("Scalefactor: ")) {
			logger.log(Level.FINE, "readMcWeightMultiplier, line: " + line);
			// A scale factor that does not parse falls back to 1.
			return Objects.requireNonNullElse(Stuff.parseInteger(line.replaceFirst("Scalefactor: ", "")), 1);
		} else {
			br.reset();
		}
		return 0;
	}

	@SneakyThrows
	private void readMeans(BufferedReader br, List<SurveyItem> rootElements) {
		logger.log(Level.FINE, "read means");
		String line;
		// The first line is a header; the second holds the values.
		line = br.readLine();
		logger.log(Level.FINE, line);
		line = br.readLine();
		if (Stuff.isBlank(line, true) ) {
			throw new SurveyLoadException(Messages.get("destille.er.could.not.read.median"));
		} else {
			if (line.endsWith(";")) {
				// split drops trailing empty fields
				line = line + "0";
			}
			logger.log(Level.FINE, line);
			String[] split = line.split(";");
			// Values are right-aligned: the last N fields belong to the N non-group items in
			// order, leading fields are skipped.
			int index = split.length - (int) StreamEx.of(rootElements).filter(it -> !it.isGroup()).count();
			for (SurveyItem element : rootElements) {
				if (element.isGroup()) {
					continue;
				}
				Question elementAsQuestion = (Question) element;

				String string = split[index++].trim();
				if (string.isEmpty()) {
					// no mean found
					elementAsQuestion.setMean(0.0F);
				} else {
					elementAsQuestion.setMean(Float.parseFloat(string.replaceAll(",", ".")));
				}
			}
		}
	}

	private List<SurveyItem> readRawData(BufferedReader br, DataTable dataTable, HashMap<String, SurveyItem> questionIdMap)
			throws SurveyLoadException, DataFormatException, IOException {
		logger.log(Level.FINE, "Reading daten.csv");
		List<ResultRow> data = new ArrayList<ResultRow>();
		List<SurveyItem> rootElements = new ArrayList<SurveyItem>();
		String line = br.readLine();
		if (Stuff.isBlank(line, true)) {
			throw new SurveyLoadException(Messages.get("destille.er.could.not.read.rawdata"));
		}
		logger.log(Level.FINE, line);
		String[] ids = line.split(";");

		// id string pattern for the question number
		Pattern groupIdPattern = Pattern.compile("^fr_\\d+(?:[+@]\\d+)?$");
		// id of a question value column
		Pattern questionIdPattern = Pattern.compile("^fr_\\d+(?:[+@]\\d+)?_-?\\d+$");
		// id with the number before the optional suffix
		Pattern numberLessIdPattern = Pattern.compile("^(fr_\\d+)_\\d+([+@]\\d+)?$");
		// separate text answer
		Pattern pureTextIdPattern = Pattern.compile("^(fr_\\d+_\\d+_text)$");

		// skip leading metadata columns
		int firstQuestionColumn = 0;
		// Leading metadata columns are skipped until the first question-like id; a header with no
		// such id runs past the array end.
		while (!numberLessIdPattern.matcher(ids[firstQuestionColumn]).matches() && !questionIdPattern.matcher(ids[firstQuestionColumn]).matches()
				&& !groupIdPattern.matcher(ids[firstQuestionColumn]).matches() && !pureTextIdPattern.matcher(ids[firstQuestionColumn]).matches()) {
			firstQuestionColumn++;
		}
		for (int i = firstQuestionColumn; i < ids.length; i++) {
			String idString = ids[i];
			Matcher endNumberlessMatcher = numberLessIdPattern.matcher(idString);
			if (endNumberlessMatcher.matches() || questionIdPattern.matcher(idString).matches()) {
				String questionIdString;
				if (endNumberlessMatcher.matches()) {
					// "fr_12_3+4" becomes "fr_12+4": the option number is removed, keeping the
					// suffix.
					questionIdString = endNumberlessMatcher.replaceFirst("$1$2");
				} else {
					questionIdString = idString.substring(0, idString.lastIndexOf('_'));
				}
				Question question = (Question) questionIdMap.get(questionIdString);
				// Several columns of one question map to a single root element, added once in
				// first-seen order.
				if (!rootElements.contains(question)) {
					rootElements.add(question);
					question.setPosition(rootElements.indexOf(question));
					questionIdMap.put(questionIdString, question);
				}
			} else if (groupIdPattern.matcher(idString).matches()) {
				SurveyItem item = questionIdMap.get(idString);
				rootElements.add(item);
				item.setPosition(rootElements.indexOf(item));
				questionIdMap.put(idString, item);
			} else if (pureTextIdPattern.matcher(idString).matches()) {
				SurveyItem item = questionIdMap.get(idString);
				rootElements.add(item);
				item.setPosition(rootElements.indexOf(item));
			} else {
				throw new DataFormatException("unknown id string pattern " + idString);
			}
		}
		line = br.readLine();
		logger.log(Level.FINE, line);
		int rows = 0;
		while (line != null) {
			rows++;

			String[] valueStrings = Stuff.splitCsvLine(line, ';', '"');
			// An empty line still yields one empty field so the first column can be read.
			if (valueStrings.length == 0) {
				valueStrings = new String[1];
				valueStrings[0] = "";
			}
			int column = firstQuestionColumn;
			ResultRow row = new ResultRow();
			for (SurveyItem rootElement : rootElements) {
				if (rootElement.isGroup()) {
					row.setGroupValue((GroupBlock) rootElement, Stuff.normalizeSpace(valueStrings[column]));
					column++;
				} else if (rootElement.isQuestion()) {
					Question question = (Question) rootElement;
					if (question.getQuestionType() == QuestionType.MULTIPLE_CHOICE_QUESTION) {
						int size = question.getOptionCount();

						// an extra column holds the refuse value
						int refuseOffset = -1;
						if (question.hasOtherAnswer()) {
							refuseOffset = size;
							size++;
						}

						List<Integer> values = new ArrayList<Integer>(size);
						for (int i = 0; i < size; i++) {
							Integer value = Stuff.parseInteger(valueStrings[column]);
							// Empty or 0 cells are stored as the no-answer value used
							// throughout this loader.
							if (value == null || value == 0) {
								value = DataTable.NO_ANSWER;
							} else if (i == refuseOffset) {
								// last checkbox set is the refuse value
								value = DataTable.REFUSED;
							}
							values.add(value);
							column++;
						}

						row.setQuestionValues(question, values);
					} else {
						String s = valueStrings[column];
						int value;
						if (Stuff.isBlank(s, true)) {
							value = DataTable.NO_ANSWER;
						} else if (question.isDecimalValue()) {
							try {
								// Decimal answers are rounded to the nearest integer, e.g. "2.5"
								// gives 3.
								value = Math.round(Float.parseFloat(s));
							} catch (NumberFormatException e) {
								throw new IllegalStateException("Numberformat is wrong");
							}
						} else {
							value = Integer.parseInt(s);
						}

						// shift value by the question's offset for numeric ranges; answer codes
						// are not shifted, and 0 stays a real answer of a range
						if (!DataTable.isSpecialValue(value) && question.isNumericRange()) {
							value = value + getValueOffset(question);
						} else {
							if (value == 0) {
								value = DataTable.NO_ANSWER;
							}
						}
						column++;

						row.setQuestionValue(question, value);
					}
				}
			}
			data.add(row);

			// read next line
			line = br.readLine();
			logger.log(Level.FINE, line);
		}

		// Each row has one entry per root element; the row count includes every line after the
		// header.
		dataTable.setData(data, rootElements.size(), rows);
		return rootElements;
	}

}
